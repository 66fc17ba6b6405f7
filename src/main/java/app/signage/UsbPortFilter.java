/*
 * Accepts serial device files named ttyS, ttyUSB or ttyACM that the process can both read and
 * write. For example, ttyUSB0 that can only be read is rejected.
 */
package app.signage;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileFilter;

public final class UsbPortFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName();
        Intrinsics.checkNotNull(name);
        return (name.startsWith("ttyS") ||
                name.startsWith("ttyUSB") ||
                name.startsWith("ttyACM")) && file.canRead() && file.canWrite();
    }
}
