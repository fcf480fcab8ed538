// Stand-in for the MNA (mobile network acceleration / diagnosis) SDK's observer interface
// com.tencent.mna.MNAObserver: the callbacks SpeedModule implements.
package com.tencent.mna;

public interface MNAObserver {

    void OnStartSpeedNotify(int type, int flag, String desc);

    void OnQueryKartinNotify(String tag, int flag, String desc, int jumpNetwork, int jumpSignal,
                             int jumpRouter, int routerStatus, String routerDesc, int jumpExport,
                             int exportStatus, String exportDesc, int jumpTerminal, int terminalStatus,
                             String terminalDesc, int jumpProxy, int jumpEdge, String signalDesc,
                             int signalStatus, int jumpDirect, int directStatus, String directDesc,
                             int networkStatus, String networkDesc, int wifiNum);

    void OnBatteryChangedNotify(int charging, int level);
}
