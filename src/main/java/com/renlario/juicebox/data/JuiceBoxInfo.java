/*
 * Holds the settings of one charging box as read from a server JSON object, and writes them back
 * out as JSON. The JSON constructor chooses the server version by whether a "policy" key exists.
 * toJSON writes the time zone id, amp ratings, policy and timestamp only for the Azure version, so
 * the version and those fields must stay in step. The car list and the selected car id together
 * feed getCurrentCar. The range, battery, rate and description getters build on getCurrentCar, and
 * most fall back to JBCarInfo's default car. The nested Policy class maps a charge control type to
 * and from its JSON name and a display label.
 */
package com.renlario.juicebox.data;

import com.renlario.juicebox.BaseJuiceBoxApp;
import com.renlario.juicebox.R;
import com.renlario.juicebox.transports.ServerVersion;
import com.renlario.juicebox.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuiceBoxInfo
{
    /**
     * String resource shown by getSelectedCarDescription when the chosen car has neither a
     * description nor both make and model.
     */
    static final int DEFAULT_CAR_LABEL = R.string.box_info_select_car;

    public static final String JUICE_NET_DEVICE_DEFAULT_NAME = "JuiceNet Device";

    public static final String EFFICIENCY_JSON_KEY = "efficiency";
    public static final String RESTRICTIONS_JSON_KEY = "restrictions";
    public static final String MINIMAL_CHARGE_JSON_KEY = "minimal_charge";
    public static final String LOAD_GROUP_ID_JSON_KEY = "load_group_id";
    public static final String GARAGE_ID_JSON_KEY = "garage_id";
    public static final String SELECTED_CAR_KEY = "selected_car";
    private static final String CITY_JSON_KEY = "city";
    private static final String COUNTRY_CODE_JSON_KEY = "country_code";
    public static final String COORDINATES_JSON_KEY = "coordinates";
    public static final String IS_3_PHASE_INPUT_POWER_JSON_KEY = "is_3phase_input_power";

    public String
            id,
            name,
            address,
            zipcode,
            timeZoneId,
            country = "",
            city = "";

    public int
            timezone,
            amps_wire_rating,
            amps_unit_rating;

    /**
     * Null means no minimum charge is set, which hides the option in isMinChargeAllowed and makes
     * getMinimalChargekWh report 0. The value is a thousandth of a kWh, so 2500 stands for 2.5
     * kWh.
     */
    public Integer minimal_charge = null;
    public double  efficiency_value;
    public Policy policy;
    public long timestamp; // time of last info update (not last charge)
    public ServerVersion serverVersion;
    private String mGarageId;

    private ArrayList<JBCar> cars;
    private String selectedCarID;

    private JBRestrictions restrictions;

    public Coordinates coordinates;
    public boolean isLoadGroup = false;
    public boolean is3PhaseInput = false;
    public JBUtility jbUtility;
    public JBTariff jbTariff;

    private double miles_per_kwh = Math.E;
    private double max_energy_kwh = 85;

    /**
     * Copies field values one by one, so the new object shares the same car list, restrictions,
     * policy, coordinates, utility and tariff objects as the source. Changing one of those through
     * either object shows in both.
     */
    public JuiceBoxInfo( JuiceBoxInfo other )
    {
        this.id                 = other.id;
        this.name               = other.name;
        this.address            = other.address;
        this.zipcode            = other.zipcode;
        this.timezone           = other.timezone;
        this.timeZoneId         = other.timeZoneId;
        this.amps_unit_rating   = other.amps_unit_rating;
        this.amps_wire_rating   = other.amps_wire_rating;
        this.efficiency_value   = other.efficiency_value;
        this.policy             = other.policy;
        this.timestamp          = other.timestamp;
        this.serverVersion      = other.serverVersion;
        this.mGarageId = other.mGarageId;
        this.country = other.country;
        this.city = other.city;
        this.cars = other.getCars();
        this.selectedCarID = other.getSelectedCarID();
        this.restrictions = other.getRestrictions();

        this.coordinates = other.coordinates;
        this.isLoadGroup = other.isLoadGroup;
        this.is3PhaseInput = other.is3PhaseInput;
        this.minimal_charge = other.minimal_charge;
        this.jbUtility = other.jbUtility;
        this.jbTariff = other.jbTariff;
    }

    /**
     * Throws JSONException when "cars" is present but not an array, when "utility_tariff" is not
     * an object, or when "policy" lacks a "charge_control_type". An unknown charge control type
     * throws IllegalArgumentException from Policy.
     */
    public JuiceBoxInfo( JSONObject info_json )
        throws JSONException
    {
        // Only the presence of the key is checked, not its value, so a legacy response must omit
        // "policy" entirely.
        if ( info_json.has( "policy" ) )
        {
            this.serverVersion = ServerVersion.AZURE_SERVER_MARCH_2015;
        }
        else
        {
            this.serverVersion = ServerVersion.PERL_SERVER_MARCH_2015;
        }

        if ( info_json.has( SELECTED_CAR_KEY ) )
        {
            this.selectedCarID = info_json.optString( SELECTED_CAR_KEY );
        }
        // The null fallback leaves id null, not empty, when the key chosen by JsonUtils.oneOf has
        // no value. The plain optString calls below give an empty string for a missing key
        // instead.
        this.id              = info_json.optString( JsonUtils.oneOf( info_json, "ID", "id" ) , null);
        this.name            = info_json.optString( "name" );
        this.address         = info_json.optString( "address" );
        this.zipcode         = info_json.optString( JsonUtils.oneOf( info_json, "zipcode", "zip" ) );
        this.timezone        = info_json.optInt( "tzone", 0 );
        this.timeZoneId      = info_json.optString( "timeZoneId" );
        this.amps_unit_rating  = info_json.optInt( "amps_unit_rating" );
        this.amps_wire_rating  = info_json.optInt( "amps_wire_rating" );
        // When the key is absent the value keeps its default of 0.0.
        if( info_json.has( EFFICIENCY_JSON_KEY ))
            this.efficiency_value = info_json.optDouble( EFFICIENCY_JSON_KEY );
        // Runs even without a "policy" key: optJSONObject then yields null and Policy builds its
        // local default, so policy is never null after this constructor.
        this.policy          = new Policy( info_json.optJSONObject( "policy" ) );
        this.timestamp       = info_json.optLong( "info_timestamp" );

        // mGarageId stays null when the key is absent, and toJSON then leaves garage_id out.
        if(info_json.has(GARAGE_ID_JSON_KEY))
            this.mGarageId = info_json.optString( GARAGE_ID_JSON_KEY );

        if(info_json.has(COUNTRY_CODE_JSON_KEY))
            this.country = info_json.getString( COUNTRY_CODE_JSON_KEY );

        if(info_json.has(CITY_JSON_KEY))
            this.city = info_json.getString( CITY_JSON_KEY );

        // Without the key, cars stays null rather than empty. getStringListOfCars then returns
        // null and toJSON omits "cars".
        if(info_json.has("cars"))
        {
            JSONArray carList = info_json.getJSONArray( "cars" );
            cars = new ArrayList<JBCar>();

            for(int i=0;i < carList.length();i++)
            {
                JSONObject car_json = carList.getJSONObject( i );
                cars.add( new JBCar( car_json ) );
            }
        }

        if(info_json.has( RESTRICTIONS_JSON_KEY ))
            this.restrictions = new JBRestrictions( info_json.optJSONObject( RESTRICTIONS_JSON_KEY ) );

        this.is3PhaseInput = info_json.optBoolean( IS_3_PHASE_INPUT_POWER_JSON_KEY, false );

        if(info_json.has( JuiceBoxInfo.COORDINATES_JSON_KEY ))
            this.coordinates = new Coordinates( info_json.optJSONObject( JuiceBoxInfo.COORDINATES_JSON_KEY ) );

        // Only the presence of the key counts; its value is dropped. toJSON writes back an empty
        // string, so the flag survives a round trip but the group id does not.
        this.isLoadGroup = info_json.has( JuiceBoxInfo.LOAD_GROUP_ID_JSON_KEY );

        if( info_json.has( MINIMAL_CHARGE_JSON_KEY ))
            this.minimal_charge = info_json.optInt( MINIMAL_CHARGE_JSON_KEY );

        if ( info_json.has("utility_tariff") )
        {
            // A "utility" or "tariff" that is missing or not an object is left null.
            if(info_json.getJSONObject( "utility_tariff" ).optJSONObject( "utility" ) != null )
            {
                JSONObject utilityJSON = info_json.getJSONObject( "utility_tariff" ).getJSONObject( "utility" );
                jbUtility = new JBUtility( utilityJSON );
            }

            if(info_json.getJSONObject( "utility_tariff" ).optJSONObject( "tariff" ) != null )
            {
                JSONObject tarrifJSON = info_json.getJSONObject( "utility_tariff" ).getJSONObject( "tariff" );
                jbTariff = new JBTariff( tarrifJSON );
            }
        }
    }

    /**
     * Converts the stored thousandths to kWh, e.g. 2500 becomes 2.5. An unset value gives 0.0
     * rather than null.
     */
    public Double getMinimalChargekWh()
    {
        return minimal_charge == null ? 0 : minimal_charge / 1000.0;
    }

    public void setMinimalChargekWh( final Double minimalChargekWh )
    {
        // A null argument leaves the current value in place, so this setter cannot clear the
        // minimum charge.
        if( minimalChargekWh == null)
            return;

        // The cast truncates toward zero, so anything below a thousandth of a kWh is lost, e.g.
        // 0.0004 kWh becomes 0.
        this.minimal_charge = (int)(minimalChargekWh * 1000.0);
    }

    /**
     * Includes the utility and tariff block when both are set.
     */
    public JSONObject toJSON()
    {
        return toJSON( false );
    }

    /**
     * @param isSkip true to leave the utility/tariff data out of the result
     */
    public JSONObject toJSON(boolean isSkip)
    {
        // A JSONException is caught and printed, so the caller gets whatever keys were written
        // before the failure instead of an exception.
        JSONObject json = new JSONObject();
        try
        {
            // Uses the "ID" and "zip" spellings, which are among the keys the JSON constructor
            // looks up.
            json.put( "ID",      this.id );
            json.put( "name",          this.name );
            json.put( "address",       this.address );
            json.put( "country_code",  this.country );
            json.put( "city",  this.city );
            json.put( "zip",           this.zipcode );
            json.put( "tzone",         this.timezone );
            json.put( EFFICIENCY_JSON_KEY,  this.efficiency_value );
            json.put( GARAGE_ID_JSON_KEY, this.getmGarageId() );

            // org.json's put with a null value removes the key, so an unset minimum charge is
            // simply absent from the output.
            json.put( MINIMAL_CHARGE_JSON_KEY, minimal_charge );

            if(selectedCarID != null)
                json.put( SELECTED_CAR_KEY,selectedCarID );
            // Legacy objects never write these keys, so a legacy box read back from this output
            // still has no "policy" and stays legacy.
            if(serverVersion == ServerVersion.AZURE_SERVER_MARCH_2015)
            {
                json.put( "timeZoneId",      this.timeZoneId );
                json.put( "amps_wire_rating",      this.amps_wire_rating );
                json.put( "amps_unit_rating",      this.amps_unit_rating );

                json.put( "policy",          this.policy.toJSON() );
                json.put( "info_timestamp",  this.timestamp );
            }

            if(cars != null)
            {
                JSONArray jsonCars = new JSONArray();
                for(JBCar car : cars)
                {
                    jsonCars.put( car.toJSON() );
                }

                json.put( "cars", jsonCars);
            }

            if(restrictions != null)
                json.put( RESTRICTIONS_JSON_KEY, restrictions.toJSON() );

            if(coordinates != null)
                json.put( COORDINATES_JSON_KEY, coordinates.toJSON() );

            // The key's presence is what the constructor turns back into isLoadGroup.
            if(this.isLoadGroup)
                json.put( "load_group_id", "");

            json.put( IS_3_PHASE_INPUT_POWER_JSON_KEY, is3PhaseInput );

            // The block is written only when both parts exist. The constructor can set just one of
            // them, and that lone part is then left out.
            if( !isSkip && jbUtility != null && jbTariff != null)
            {
                JSONObject utilityTariff = new JSONObject();
                utilityTariff.put( "utility", jbUtility.toJSON() );
                utilityTariff.put( "tariff", jbTariff.toJSON() );

                json.put( "utility_tariff", utilityTariff );

            }

        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Null-safe factory: a null object gives a null result instead of a failed constructor call.
     */
    public static JuiceBoxInfo fromJSON( JSONObject info )
            throws JSONException
    {
        return ( info == null) ? null : new JuiceBoxInfo( info );
    }

    public String displayName()
    {
        // Both null and empty names fall back to the fixed device label.
        return (name == null || name.length() == 0) ? JUICE_NET_DEVICE_DEFAULT_NAME : name;
    }

    public boolean isLegacy()
    {
        return serverVersion == ServerVersion.PERL_SERVER_MARCH_2015;
    }

    /**
     * Compares only the identity, location, rating, efficiency, phase, minimum charge, time zone,
     * utility and tariff fields. Cars, selected car, restrictions, coordinates, policy, garage id,
     * server version and timestamp are ignored. Utility and tariff are matched by their ids alone.
     */
    @Override
    public boolean equals( Object o )
    {
        if( this == o )
            return true;
        if( o == null )
            return false;
        if( getClass() != o.getClass() )
            return false;

        JuiceBoxInfo that = ( JuiceBoxInfo ) o;

        if( amps_unit_rating != that.amps_unit_rating )
            return false;
        if( amps_wire_rating != that.amps_wire_rating )
            return false;

        if( timezone != that.timezone )
            return false;
        if( address != null ? !address.equals( that.address ) : that.address != null )
            return false;
        if( country != null ? !country.equals( that.country) : that.country != null)
        	return false;
        if( city != null ? !city.equals( that.city) : that.city != null)
        	return false;
        if( id != null ? !id.equals( that.id ) : that.id != null )
            return false;
        if( name != null ? !name.equals( that.name ) : that.name != null )
            return false;
        if( efficiency_value != that.efficiency_value)
            return false;
        if( this.is3PhaseInput != that.is3PhaseInput)
            return false;

        if( minimal_charge != null ? !minimal_charge.equals( that.minimal_charge ) : that.minimal_charge != null )
            return false;

        if( timeZoneId != null ? !timeZoneId.equals( that.timeZoneId ) : that.timeZoneId != null )
            return false;

        if(this.jbUtility == null && that.jbUtility != null)
            return false;
        if(that.jbUtility != null && !this.jbUtility.getUtilityId().equals(that.jbUtility.getUtilityId()))
            return false;

        if(this.jbTariff == null && that.jbTariff != null)
            return false;
        if(that.jbTariff != null && !this.jbTariff.getTariffId().equals(that.jbTariff.getTariffId()))
            return false;

        return !( zipcode != null ? !zipcode.equals( that.zipcode ) : that.zipcode != null );

    }

    /**
     * Every field hashed here is also compared in equals, so equal objects get equal hashes.
     */
    @Override
    public int hashCode()
    {
        int result;
        result = ( id != null ? id.hashCode() : 0 );
        result = 31 * result + ( name != null ? name.hashCode() : 0 );
        result = 31 * result + ( address != null ? address.hashCode() : 0 );
        result = 31 * result + ( zipcode != null ? zipcode.hashCode() : 0 );
        result = 31 * result + ( timeZoneId != null ? timeZoneId.hashCode() : 0 );
        result = 31 * result + timezone;
        result = 31 * result + amps_wire_rating;
        result = 31 * result + amps_unit_rating;
        return result;
    }

    /**
     * Returns null rather than an empty list when no car list was loaded. Otherwise it returns the
     * car descriptions in list order.
     */
    public ArrayList<String> getStringListOfCars()
    {
        if( this.cars == null)
            return null;

        ArrayList<String> carList = new ArrayList<String>();
        for(JBCar car  : cars)
        {
            carList.add( car.getmDescription() );
        }

        return carList;
    }

    /**
     * Determines whether minimum charge option should be visible to user
     * 
     * @return true if {@link JuiceBoxInfo#minimal_charge} is not null and no minimum charge restriction exists.
     * @see JBRestrictions#isMinChargeRestrictionExist()  
     */
    public boolean isMinChargeAllowed()
    {
        if( restrictions != null )
            return minimal_charge != null && !restrictions.isMinChargeRestrictionExist();
        else
            return minimal_charge != null;
    }


    /**
     * Divides the current car's range by its battery size in kWh, so a car with range 240 and a 60
     * kWh battery gives 4.0. If either value is 0 or no car is selected, the default car's figures
     * are used.
     */
    public double getRange_per_kwh()
    {
        JBCar car = getCurrentCar();
        if( car != null && car.getmRange() != 0
                && car.getmBatterySize() != 0)
        {
            return car.getmRange() / car.getBatterySizeKWh();
        }

        return JBCarInfo.getmDefault().getmRange() / JBCarInfo.getmDefault().getBatterySizeKWh();
    }

    /**
     * Null when no car id is selected, no cars are loaded, or no car has that id.
     */
    public JBCar getCurrentCar()
    {
        return getCarByID(selectedCarID);
    }

    /**
     * Linear search that returns the first car whose id matches exactly.
     */
    public JBCar getCarByID(String carID)
    {
        if( carID == null || carID.length() == 0 || cars == null || cars.size() == 0)
            return null;

        for(JBCar carItem : cars)
        {
            if(carID.equals( carItem.getmCarId() ))
                return carItem;
        }
        return null;
    }

    public String getmGarageId()
    {
        return mGarageId;
    }

    public void setmGarageId( String mGarageId )
    {
        this.mGarageId = mGarageId;
    }

    /**
     * Uses the selected car's battery size when it is nonzero, otherwise the default car's.
     */
    public double getMax_energy_kwh()
    {
        JBCar car = getCurrentCar();
        if( car != null &&  car.getmBatterySize() != 0)
        {
            return car.getBatterySizeKWh();
        }

        return JBCarInfo.getmDefault().getBatterySizeKWh();
    }

    /**
     * Same fallback as the battery size, keyed on a nonzero charging rate.
     */
    public double getMax_rate_kwh()
    {
        JBCar car = getCurrentCar();
        if( car != null &&  car.getChargingRateKWh() != 0d)
        {
            return car.getChargingRateKWh();
        }

        return JBCarInfo.getmDefault().getChargingRateKWh();
    }

    /**
     * Falls back to the default car's description when no car is selected or its description is
     * empty.
     */
    public String getCarDescription()
    {
        JBCar car = getCurrentCar();
        return (car != null && !car.getmDescription().equals( "" ))
                ? car.getmDescription()
                : JBCarInfo.getmDefault().getmDescription();
    }

    public String getSelectedCarDescription()
    {
        return getSelectedCarDescription( getCurrentCar() );
    }

    public String getSelectedCarDescription(String selectedCarID)
    {
        return getSelectedCarDescription( getCarByID( selectedCarID ) );
    }

    /**
     * Tries in order: the label for a missing car or null description, then a non-empty
     * description, then "make model" when both are non-empty, e.g. make "A" and model "B" give "A
     * B", and finally the label again.
     */
    private String getSelectedCarDescription( JBCar selectedCar )
    {
        if(selectedCar == null || selectedCar.getmDescription() == null)
            return BaseJuiceBoxApp.getInstance().getString( DEFAULT_CAR_LABEL );

        if(selectedCar.getmDescription() != null && selectedCar.getmDescription().length() > 0)
            return  selectedCar.getmDescription();

        if(selectedCar.getmModel() != null && selectedCar.getmModel().length() > 0 && selectedCar.getmMake() != null && selectedCar.getmMake().length() > 0 )
            return selectedCar.getmMake() + " " + selectedCar.getmModel();

        return BaseJuiceBoxApp.getInstance().getString( DEFAULT_CAR_LABEL );

    }

    public String getSelectedCarID()
    {
        return selectedCarID;
    }

    public void setSelectedCarID( String selectedCarID )
    {
        this.selectedCarID = selectedCarID;
    }

    public ArrayList<JBCar> getCars()
    {
        return cars;
    }

    public void setCars( ArrayList<JBCar> cars )
    {
        this.cars = cars;
    }

    public static class Policy
    {
        /**
         * The labels are read from app resources when the enum is first initialized, so the app
         * instance must exist by then. The text then keeps the resources as they stood at that
         * moment.
         */
        public enum ChargeControlType
        {
            START_BY( "start_by", BaseJuiceBoxApp.getInstance().getResources().getString( R.string.box_info_start_charging ) ),
            READY_BY( "ready_by", BaseJuiceBoxApp.getInstance().getResources().getString( R.string.schedule_charge_by_label ) );


            final String jsonName;
            public final String label;

            private ChargeControlType( final String jsonName, final String label )
            {
                this.jsonName = jsonName;
                this.label = label;
            }

            /**
             * Matches the JSON name exactly and is case-sensitive. An unknown name, or null,
             * throws IllegalArgumentException.
             */
            public static ChargeControlType fromJsonName( final String jsonName )
            {
                for( final ChargeControlType chargeControlType : ChargeControlType.values() )
                {
                    if( chargeControlType.jsonName.equals( jsonName ) )
                    {
                        return chargeControlType;
                    }
                }
                throw new IllegalArgumentException( "Unable to map \"" + jsonName + "\" to ChargeControlType enum value" );
            }
        }

        public String name;
        public ChargeControlType chargeControlType;
        public boolean userControlAllowed;

        /**
         * A null object gives the local default, which starts charging by time and allows user
         * control. A non-null object must carry "charge_control_type", or getString throws.
         */
        public Policy( final JSONObject policyJSON ) 
                throws JSONException
        {
            if( policyJSON == null )
            {

                this.name = "Local default";
                this.userControlAllowed = true;
                this.chargeControlType = ChargeControlType.START_BY;
            }
            else
            {

                this.name =
                        policyJSON.optString( "name", "(Unspecified)" );
                this.chargeControlType = ChargeControlType.fromJsonName( policyJSON.getString( "charge_control_type" ));
                this.userControlAllowed =
                        policyJSON.optBoolean( "user_control_allowed", true );
            }
        }
        
        /**
         * Writes the same three keys the constructor reads, so a policy survives a round trip
         * unchanged.
         */
        public JSONObject toJSON() 
        	throws JSONException
        {
        	JSONObject rval = new JSONObject();
       	
        	rval.put( "name", this.name);
        	rval.put( "charge_control_type", chargeControlType.jsonName);
        	rval.put( "user_control_allowed", userControlAllowed);
        	
        	return rval;
        }

        
        /**
         * Case-sensitive substring test on the policy name.
         */
        public boolean isGreen()
        {
            return name != null && name.contains( "Green" );
        }

        /**
         * @return true if the policy is green or is not a default/unspecified one
         */
        public boolean isInPolicy()
        {

            if( isGreen() )
                return true;

            // Rejects names with "default" or "Default" and the constructor's "(Unspecified)"
            // fallback, so the null-input policy "Local default" counts as not in policy.
            return !name.contains( "default" ) && !name.equals( "(Unspecified)" ) && !name.contains( "Default" );
        }

    }

    /**
     * Returns the stored object itself, which the copy constructor also shares.
     */
    public JBRestrictions getRestrictions()
    {
        return restrictions;
    }
}
