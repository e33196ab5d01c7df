package com.mylhyl.acp;

/**
 * Stand-in for the unserved Acp permission library's options: the permissions to ask for, the
 * message shown when they are refused, and the texts of its buttons.
 */
public class d {
    String[] permissions;
    /** Shown when refused (and as the reason before asking again). */
    String message;
    /** The button that opens the app's settings. */
    String settingsText;
    /** The button that only closes the message. */
    String closeText;
    /** The button under the reason, which goes on to ask. */
    String confirmText;

    /** Builds the options. */
    public static class a {
        private final d options = new d();

        public a a(String[] permissions) {
            options.permissions = permissions;
            return this;
        }

        public a c(String message) {
            options.message = message;
            return this;
        }

        public a e(String settingsText) {
            options.settingsText = settingsText;
            return this;
        }

        public a d(String closeText) {
            options.closeText = closeText;
            return this;
        }

        public a b(String confirmText) {
            options.confirmText = confirmText;
            return this;
        }

        public d a() {
            return options;
        }
    }
}
