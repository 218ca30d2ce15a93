/*
 * Constants only; no scaling logic is attached to them here.
 */
package egame.terminal.usersdk.database;

/**
 * Defines type of image scaling
 *
 */
public enum ImageScaleType {
    NONE,
    NONE_SAFE,
    IN_SAMPLE_POWER_OF_2,
    IN_SAMPLE_INT,
    EXACTLY,
    EXACTLY_STRETCHED
}
