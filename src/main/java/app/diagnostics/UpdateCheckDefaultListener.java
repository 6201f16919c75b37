package app.diagnostics;

public final class UpdateCheckDefaultListener implements c.m.a.b.a.j.a {
    /**
     * Stateless shared instance with no own members.
     */
    public static final UpdateCheckDefaultListener INSTANCE = new UpdateCheckDefaultListener();
}
