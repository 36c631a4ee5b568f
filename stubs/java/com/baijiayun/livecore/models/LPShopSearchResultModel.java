/*
 * Stand-in for the live core's search of the show's products (com.baijiayun.livecore, not
 * served): the products found.
 */
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPShopSearchResultModel {
    public List<LPLiveProductModel> productModels = new ArrayList<>();
}
