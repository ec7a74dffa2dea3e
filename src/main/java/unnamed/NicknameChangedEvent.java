package unnamed;

/**
 * EventBus event: a nickname was edited. type 1 is the boy, 0 the girl.
 */
public class NicknameChangedEvent {
    public final int type;
    public final String nickname;

    public NicknameChangedEvent(int type, String nickname) {
        this.type = type;
        this.nickname = nickname;
    }
}
