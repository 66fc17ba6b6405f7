// Stand-in for Flutter's MethodChannel.MethodCallHandler (obfuscated o2.m): handles one method call.
package o2;

public interface m_2 {
    void x(n.K_2 call, n2.j_2 result);
}
