// Stand-in for the Connect SDK's ServiceCommandError: a command a device refused or failed.
package com.connectsdk.service.command;

public class ServiceCommandError extends Error {
    public ServiceCommandError(String message) {
        super(message);
    }
}
