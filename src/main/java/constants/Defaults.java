package constants;

public final class Defaults {
   public static final int STABLE = 0;
}
