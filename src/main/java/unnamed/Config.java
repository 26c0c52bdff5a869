/*
 * Holds a scale constant of 1.
 */
package unnamed;

public final class Config {

	static final int SCALE = 1;
}
