/*
 * Abstract base holding one final name string, set only through the constructor.
 */
package app.resource;

public abstract class BaseKey {
   public final String name;

   public BaseKey(final String name) {
      this.name = name;
   }
}
