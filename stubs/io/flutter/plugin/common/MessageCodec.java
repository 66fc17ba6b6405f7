// Stand-in for Flutter's MessageCodec: decodes a platform view's creation arguments (none is given here).
package io.flutter.plugin.common;

/**
 * Empty, unlike Flutter's.
 */
public interface MessageCodec {
}
