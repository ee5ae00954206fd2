// Stand-in for the Facebook SDK's Profile: the current profile, reported to every ProfileTracker when it changes.
package com.facebook;

public class Profile {
    private static Profile current;
    private final String firstName;
    private final String lastName;

    public Profile(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : ProfileTracker.trackers) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }
}
