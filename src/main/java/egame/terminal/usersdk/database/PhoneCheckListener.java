package egame.terminal.usersdk.database;

public interface PhoneCheckListener {
    void onPhoneCheckFail(int code);

    void onPhoneCheckSuccess();
}
