/*
 * Holds optional overrides for a charge session, set through chained methods, and copies only the
 * values that were set into a JuiceBoxState.
 */
package com.renlario.juicebox.data;

public class JuiceBoxOverride {
	public Integer target_time;
	public Integer energy_at_plugin; //watthours
	public Integer energy_to_add; //watthours

	public JuiceBoxOverride targetTime(int est) {
		this.target_time = new Integer(est);
		return this;
	}

	public JuiceBoxOverride energyAtPlugin(int eap) {
		this.energy_at_plugin = new Integer(eap);
		return this;
	}

	public JuiceBoxOverride energyToAdd(int eta) {
		this.energy_to_add = new Integer(eta);
		return this;
	}

	/**
	 * Unset fields leave the state alone. The override flag is true only when the new target
	 * differs from the default, and energies are divided by 1000, so 7500 Wh becomes 7.5.
	 */
	public void updateState(JuiceBoxState state) {
		if(state == null) return;
		if(this.target_time != null) {
			state.target_time_current = (int)this.target_time;
			state.override = state.target_time_current != state.target_time_default;
		}
		if(this.energy_at_plugin != null) {
			state.energy_at_plugin = this.energy_at_plugin / 1000.0d;
		}
		if(this.energy_to_add != null) {
			state.energy_to_add = this.energy_to_add / 1000.0d;
		}
	}
}
