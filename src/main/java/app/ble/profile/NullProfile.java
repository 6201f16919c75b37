/*
 * Profile with no address and no transport; its MTU of 0 is raised to the floor of 23.
 */
package app.ble.profile;

public class NullProfile extends ProfileConfig {
    protected NullProfile() {
        super(
                null,
                null,
                0
        );
    }
}
