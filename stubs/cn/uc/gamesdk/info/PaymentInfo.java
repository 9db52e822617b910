// Stand-in for UC's game SDK (cn.uc.gamesdk), which cannot be had here: only what the adapter calls.
package cn.uc.gamesdk.info;

public class PaymentInfo {
    public String customInfo;
    public int serverId;
    public String notifyUrl;
    public float amount;
    public String transactionNumCP;

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }
}
