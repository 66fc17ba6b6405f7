package constants;

public final class Thresholds {
   public static final int STABLE = 0;
}
