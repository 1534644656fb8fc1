/*
 * Contract for saving and reading back the control API URL and the B2C dashboard URL.
 */
package com.renlario.juicebox.repositories.environment;

public interface EnvironmentRepository {
    void saveControlApiUrl(String controlApi);

    String getControlApiUrl();

    void saveB2CDashboardUrl(String b2cDashboard);

    String getB2CDashboardUrl();
}
