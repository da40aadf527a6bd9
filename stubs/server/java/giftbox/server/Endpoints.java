// Part of the backend stand-in (see BackendStub): registers each area's endpoints.
package giftbox.server;

final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(BackendStub stub) {
        AccountEndpoints.register(stub);
        AdEndpoints.register(stub);
        WallEndpoints.register(stub);
        LotteryEndpoints.register(stub);
        HistoryEndpoints.register(stub);
        RewardEndpoints.register(stub);
        TaskEndpoints.register(stub);
        InvitationEndpoints.register(stub);
    }
}
