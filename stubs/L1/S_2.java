package L1;

/**
 * Stand-in for the User Messaging Platform provider of the consent information.
 */
public final class S_2 {
    public final c_2 registry;

    public S_2(c_2 registry) {
        this.registry = registry;
    }

    public X_2 a_3() {
        return new X_2(registry);
    }
}
