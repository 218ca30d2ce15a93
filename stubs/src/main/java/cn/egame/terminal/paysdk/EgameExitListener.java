package cn.egame.terminal.paysdk;

/** STAND-IN for the egame pay SDK: the answer of its exit dialog (see EgamePay). */
public interface EgameExitListener {
    void exit();

    void cancel();
}
