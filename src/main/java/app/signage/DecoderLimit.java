/*
 * Holds a decoder label with an instance count as an immutable value. equals matches on both
 * fields and compares labels null-safely. hashCode is label.hashCode() * 31 + instances, so it
 * needs a non-null label. KindDispatcher kind 0 turns an instance into "label instances".
 */
package app.signage;

import kotlin.jvm.internal.Intrinsics;

public final class DecoderLimit {
    public final String label;
    public final int instances;

    public DecoderLimit(String label, int i) {
        this.label = label;
        this.instances = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DecoderLimit)) {
            return false;
        }
        DecoderLimit decoderLimit = (DecoderLimit) obj;
        if (!Intrinsics.areEqual(this.label, decoderLimit.label)) {
            return false;
        }
        return this.instances == decoderLimit.instances;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.instances) + (this.label.hashCode() * 31);
    }

    @Override
    public final java.lang.String toString() {
        return "DecoderLimit(label=" + this.label + ", instances=" + this.instances + ")";
    }
}
