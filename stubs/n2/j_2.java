// Stand-in for Flutter's MethodChannel.Result (obfuscated n2.j): d answers a value, b answers "not implemented".
package n2;

public interface j_2 {
    void d(Object value);

    void b();
}
