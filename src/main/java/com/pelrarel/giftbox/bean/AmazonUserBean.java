package com.pelrarel.giftbox.bean;

import java.io.Serializable;

/**
 * The user's Amazon task account, as the server sends it in ProductTaskBean.
 */
public class AmazonUserBean implements Serializable {
}
