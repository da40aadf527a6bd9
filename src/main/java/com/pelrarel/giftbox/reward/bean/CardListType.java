/*
 * Gives Gson the full generic type for parsing a JSON array of GsonConvertBean.
 */
package com.pelrarel.giftbox.reward.bean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CardListType extends TypeToken<List<RewardBean.GsonConvertBean>> {
}
