/*
 * An immutable lookup key made of an inherited name plus an optional tag and url, compared by
 * value so it can be used in hash-based collections.
 */
package app.resource;

import java.util.Objects;

public final class ResourceKey extends BaseKey {
   public final String tag;
   public final String url;

   public ResourceKey(final String name, final String tag, final String url) {
      super(name);
      this.tag = tag;
      this.url = url;
   }

   /**
    * Equal only to an object of exactly this class, so subclasses never match because of the
    * getClass check. The name, tag and url must also match, with a null tag or url equal only to
    * null. The name is dereferenced directly, so a null name on this key throws.
    */
   @Override
   public boolean equals(final Object other) {
      boolean result = true;
      if (this == other) {
         return result;
      } else {
         result = false;
         if (other != null) {
            if (ResourceKey.class != other.getClass()) {
               return false;
            } else {
               ResourceKey key = (ResourceKey)other;
               if (this.name.equals(key.name) && Objects.equals(this.tag, key.tag) && Objects.equals(this.url, key.url)) {
                  result = true;
               }

               return result;
            }
         } else {
            return result;
         }
      }
   }

   @Override
   public int hashCode() {
      // Uses the same three fields as equals, with nulls counted as 0: ((17*31 + name) * 31 + tag)
      // * 31 + url, where 527 is 17*31.
      int hash = ((this.name.hashCode() + 527) * 31 + (this.tag != null ? this.tag.hashCode() : 0)) * 31 + (this.url != null ? this.url.hashCode() : 0);
      return hash;
   }

   /**
    * Only the name and url appear; the tag is left out of the text.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.name);
      builder.append(": url=");
      builder.append(this.url);
      return builder.toString();
   }
}
