// Stands in for Facebook's Profile: the profile of the current Facebook sign-in.
package com.facebook;

public class Profile {
    private static volatile Profile current;
    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }

    public String getName() {
        return name;
    }
}
