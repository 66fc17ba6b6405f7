package constants;

public final class Codes {
   public static final int STABLE = 0;
}
