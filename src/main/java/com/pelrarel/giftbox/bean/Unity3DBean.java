/*
 * Holds a reply made of a ProtocolHeader result and the could_play value. It has only the implicit
 * constructor and setters, and no toString.
 */
package com.pelrarel.giftbox.bean;

public class Unity3DBean  {
    private int could_play;
    private ProtocolHeader result;

    public ProtocolHeader getResult() {
        return result;
    }

    public void setResult(ProtocolHeader result) {
        this.result = result;
    }

    public int getCould_play() {
        return could_play;
    }

    public void setCould_play(int could_play) {
        this.could_play = could_play;
    }


}
