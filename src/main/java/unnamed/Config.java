package unnamed;

public final class Config {

	public static final int SCALE = 1;
}
