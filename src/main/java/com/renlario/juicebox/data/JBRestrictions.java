/*
 * Parses a JSON object of optional named restrictions into Restriction values, each holding a
 * description message and an activation URL, and writes them back with toJSON. A null object
 * leaves every restriction null; otherwise a restriction exists only for keys that are present,
 * except the change_input_power_type one, which is always created and may be empty.
 * isRestrictionExists looks only at the set_tou, set_notifications and set_override restrictions
 * and counts one only when it carries a non-empty activation URL, while the minimum charge check
 * looks only at presence.
 */
package com.renlario.juicebox.data;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class JBRestrictions {

    public static final String HISTORY_RESTRICTION_JSON_KEY = "history";
    public static final String GET_SHARE_PIN_RESTRICTION_JSON_KEY = "get_share_pin";
    public static final String SET_OVERRIDE_RESTRICTION_JSON_KEY = "set_override";
    public static final String SET_TOU_RESTRICTION_JSON_KEY = "set_tou";
    public static final String SET_NOTIFICATIONS_JSON_KEY = "set_notifications";
    public static final String CHANGE_INPUT_PHASE_RESTRICTION_JSON_KEY = "change_input_power_type";
    public static final String MINIMAL_CHARGE_RESTRICTION_JSON_KEY = "set_min_charge";

    private Restriction historyRestriction;
    private Restriction getSharePinRestriction;
    private Restriction controlRestriction;
    private Restriction touRestriction;
    private Restriction notificationRestriction;
    private Restriction changeInputPhaseRestriction;
    private Restriction minChargeRestriction;

    public JBRestrictions(JSONObject restrictions) {
        // A null object leaves all seven fields null.
        if (restrictions == null) {
            return;
        }
        if (restrictions.has(SET_TOU_RESTRICTION_JSON_KEY)) {
            // optJSONObject yields null when the value is not an object, which gives a Restriction
            // with both fields null rather than no restriction.
            touRestriction = new Restriction(restrictions.optJSONObject(SET_TOU_RESTRICTION_JSON_KEY));
        }
        if (restrictions.has(SET_NOTIFICATIONS_JSON_KEY)) {
            notificationRestriction = new Restriction(restrictions.optJSONObject(SET_NOTIFICATIONS_JSON_KEY));
        }
        if (restrictions.has(SET_OVERRIDE_RESTRICTION_JSON_KEY)) {
            controlRestriction = new Restriction(restrictions.optJSONObject(SET_OVERRIDE_RESTRICTION_JSON_KEY));
        }
        if (restrictions.has(HISTORY_RESTRICTION_JSON_KEY)) {
            historyRestriction = new Restriction(restrictions.optJSONObject(HISTORY_RESTRICTION_JSON_KEY));
        }
        if (restrictions.has(GET_SHARE_PIN_RESTRICTION_JSON_KEY)) {
            getSharePinRestriction = new Restriction(
                    restrictions.optJSONObject(GET_SHARE_PIN_RESTRICTION_JSON_KEY));
        }
        if (restrictions.has(MINIMAL_CHARGE_RESTRICTION_JSON_KEY)) {
            minChargeRestriction = new Restriction(
                    restrictions.optJSONObject(MINIMAL_CHARGE_RESTRICTION_JSON_KEY));
        }
        // Created without a has check, so it is non-null after parsing any non-null object, with
        // empty fields when the key is missing.
        changeInputPhaseRestriction = new Restriction(
                restrictions.optJSONObject(CHANGE_INPUT_PHASE_RESTRICTION_JSON_KEY));
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        if (touRestriction != null) {
            try {
                // putOpt skips null values, and restrictions that are null are skipped by the
                // check above, so absent restrictions leave no key.
                json.putOpt(SET_TOU_RESTRICTION_JSON_KEY, touRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (notificationRestriction != null) {
            try {
                json.putOpt(SET_NOTIFICATIONS_JSON_KEY, notificationRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (controlRestriction != null) {
            try {
                json.putOpt(SET_OVERRIDE_RESTRICTION_JSON_KEY, controlRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (historyRestriction != null) {
            try {
                json.putOpt(HISTORY_RESTRICTION_JSON_KEY, historyRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (getSharePinRestriction != null) {
            try {
                json.putOpt(GET_SHARE_PIN_RESTRICTION_JSON_KEY, getSharePinRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (changeInputPhaseRestriction != null) {
            try {
                // Because parsing always creates this restriction, the output carries
                // change_input_power_type, possibly as an empty object, even when the input lacked
                // it.
                json.put(CHANGE_INPUT_PHASE_RESTRICTION_JSON_KEY, changeInputPhaseRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (minChargeRestriction != null) {
            try {
                json.put(MINIMAL_CHARGE_RESTRICTION_JSON_KEY, minChargeRestriction.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public boolean isRestrictionExists() {
        // Early exit when none of the three checked restrictions is present.
        if (touRestriction == null
                && notificationRestriction == null
                && controlRestriction == null) {
            return false;
        }
        // Only these three count; history, share pin, minimum charge and input power type
        // restrictions never make this true.
        ArrayList<Restriction> restrictionArrayList = new ArrayList<>(Arrays.asList(
                touRestriction,
                notificationRestriction,
                controlRestriction
        ));
        for (Restriction restriction : restrictionArrayList) {
            if (restriction == null) {
                continue;
            }
            // A restriction with an empty or missing activation URL is ignored, so one holding
            // only a message returns false.
            if (restriction.getActivationURl() != null &&
                    !restriction.getActivationURl().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public void setTouRestriction(Restriction touRestriction) {
        this.touRestriction = touRestriction;
    }

    public void setNotificationRestriction(Restriction notificationRestriction) {
        this.notificationRestriction = notificationRestriction;
    }

    public void setControlRestriction(Restriction controlRestriction) {
        this.controlRestriction = controlRestriction;
    }

    public Restriction getChangeInputPhaseRestriction() {
        return changeInputPhaseRestriction;
    }

    public void setChangeInputPhaseRestriction(Restriction changeInputPhaseRestriction) {
        this.changeInputPhaseRestriction = changeInputPhaseRestriction;
    }

    public Restriction getTouRestriction() {
        return touRestriction;
    }

    public Restriction getNotificationRestriction() {
        return notificationRestriction;
    }

    public Restriction getControlRestriction() {
        return controlRestriction;
    }

    public Restriction getGetSharePinRestriction() { return getSharePinRestriction; }

    /**
     * A message and activation URL pair; either may be null.
     */
    public static class Restriction {

        public static final String DESCRIPTION_MESSAGE_JSON_KEY = "message";
        public static final String ACTIVATION_URL_JSON_KEY = "activation_url";

        private String descriptionMessage, activationURl;

        /**
         * Null input leaves both fields null.
         */
        public Restriction(JSONObject restriction) {
            if (restriction == null) {
                return;
            }
            // Fields are set only for keys that are present; optString turns non-string values
            // into text.
            if (restriction.has(DESCRIPTION_MESSAGE_JSON_KEY)) {
                descriptionMessage = restriction.optString(DESCRIPTION_MESSAGE_JSON_KEY);
            }
            if (restriction.has(ACTIVATION_URL_JSON_KEY)) {
                activationURl = restriction.optString(ACTIVATION_URL_JSON_KEY);
            }
        }

        public Restriction(String descriptionMessage, String activationURl) {
            this.descriptionMessage = descriptionMessage;
            this.activationURl = activationURl;
        }

        public String getDescriptionMessage() {
            return descriptionMessage;
        }

        public String getActivationURl() {
            return activationURl;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                // putOpt omits null fields, so a round trip keeps missing keys missing.
                json.putOpt(DESCRIPTION_MESSAGE_JSON_KEY, descriptionMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.putOpt(ACTIVATION_URL_JSON_KEY, activationURl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }


    /**
     * True for any present set_min_charge key, even one whose object is empty; the URL is not
     * checked.
     */
    public boolean isMinChargeRestrictionExist() {
        return getMinChargeRestriction() != null;
    }

    public Restriction getMinChargeRestriction() {
        return minChargeRestriction;
    }

    public Restriction getHistoryRestriction() {
        return historyRestriction;
    }
}
