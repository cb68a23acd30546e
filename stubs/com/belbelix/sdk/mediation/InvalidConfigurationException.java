// Stand-in for the belbelix ad SDK's InvalidConfigurationException.
package com.belbelix.sdk.mediation;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
