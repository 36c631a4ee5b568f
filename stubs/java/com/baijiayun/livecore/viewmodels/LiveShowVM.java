/*
 * Stand-in for the live core's selling show (com.baijiayun.livecore, not served): there is no
 * show server, so likes and product link taps are counted locally, and a sent like changes the
 * room's count at once. The show's products are kept here: the host puts them on or off sale,
 * orders them, explains one; the local room starts with none (they come from the show's
 * console), all on one page.
 */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPLiveProductModel;
import com.baijiayun.livecore.models.LPProductLinkClickEventModel;
import com.baijiayun.livecore.models.LPShopSearchResultModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class LiveShowVM {
    private final List<LPProductLinkClickEventModel> linkClicks = new ArrayList<>();
    private final PublishSubject<Integer> likeCountChange = PublishSubject.create();
    private int liveLikeCount;
    private final List<LPLiveProductModel> products = new ArrayList<>();
    private final BehaviorSubject<List<LPLiveProductModel>> sellProducts = BehaviorSubject.createDefault(new ArrayList<>());
    private final BehaviorSubject<Integer> productCount = BehaviorSubject.createDefault(0);
    private final BehaviorSubject<Boolean> productVisible = BehaviorSubject.createDefault(true);
    private final BehaviorSubject<Boolean> productPriceVisible = BehaviorSubject.createDefault(true);
    private final PublishSubject<LPLiveProductModel> productExplain = PublishSubject.create();
    private LPLiveProductModel explainProduct = new LPLiveProductModel();

    public int getLiveLikeCount() {
        return liveLikeCount;
    }

    public Observable<Integer> getObservableOfLiveLikeCountChange() {
        return likeCountChange;
    }

    public void requestLiveLikeCount() {
        likeCountChange.onNext(liveLikeCount);
    }

    public void requestSendLiveLike(int count) {
        liveLikeCount += count;
        likeCountChange.onNext(liveLikeCount);
    }

    public void uploadProductLinkClickEvent(LPProductLinkClickEventModel model) {
        linkClicks.add(model);
    }

    public List<LPProductLinkClickEventModel> getLinkClicks() {
        return linkClicks;
    }

    /** All the show's products, on sale or not. */
    public List<LPLiveProductModel> getSellProductsAll() {
        return new ArrayList<>(products);
    }

    public List<LPLiveProductModel> getProductsOnSale() {
        List<LPLiveProductModel> list = new ArrayList<>();
        for (LPLiveProductModel p : products) if (p.isOnShelf()) list.add(p);
        return list;
    }

    public List<LPLiveProductModel> getProductsNotSale() {
        List<LPLiveProductModel> list = new ArrayList<>();
        for (LPLiveProductModel p : products) if (!p.isOnShelf()) list.add(p);
        return list;
    }

    public int getProductCount() {
        return products.size();
    }

    /** The products, and each change of them. */
    public Observable<List<LPLiveProductModel>> getObservableOfSellProducts() {
        return sellProducts;
    }

    public Observable<Integer> getObservableOfProductCount() {
        return productCount;
    }

    private void productsChanged() {
        sellProducts.onNext(getSellProductsAll());
        productCount.onNext(products.size());
    }

    public void refreshProductList() {
        productsChanged();
    }

    /** The next page of products; the local room has them all. */
    public void requestNextPage() {
    }

    /** Students see the shelf. */
    public boolean isProductVisible() {
        return productVisible.getValue();
    }

    public void setProductVisible(boolean visible) {
        productVisible.onNext(visible);
    }

    public Observable<Boolean> getObservableOfProductVisible() {
        return productVisible;
    }

    /** Students see the prices. */
    public boolean isProductPriceVisible() {
        return productPriceVisible.getValue();
    }

    public void setProductPriceVisible(boolean visible) {
        productPriceVisible.onNext(visible);
    }

    public Observable<Boolean> getObservableOfProductPriceVisible() {
        return productPriceVisible;
    }

    /** The product being explained; its id is empty when none is. */
    public LPLiveProductModel getExplainProduct() {
        return explainProduct;
    }

    public Observable<LPLiveProductModel> getObservableOfProductExplain() {
        return productExplain;
    }

    /** Explains the product (an empty id: stops explaining). */
    public void requestExplainProduct(String id) {
        LPLiveProductModel found = new LPLiveProductModel();
        for (LPLiveProductModel p : products) if (p.getId().equals(id)) found = p;
        explainProduct = found;
        productExplain.onNext(found);
    }

    public void requestChangeSaleState(String id, boolean onShelf) {
        for (LPLiveProductModel p : products) if (p.getId().equals(id)) p.setOnShelf(onShelf);
        productsChanged();
    }

    /** The products on sale, in the given order. */
    public Observable<Boolean> requestSortOnSellProducts(List<LPLiveProductModel> ordered) {
        List<LPLiveProductModel> notSale = getProductsNotSale();
        products.clear();
        products.addAll(ordered);
        products.addAll(notSale);
        for (int i = 0; i < products.size(); i++) products.get(i).setSerialNumber(i + 1);
        productsChanged();
        return Observable.just(true);
    }

    /** The products whose names hold the query. */
    public Observable<LPShopSearchResultModel> getObservableOfSearchResults(String query) {
        LPShopSearchResultModel result = new LPShopSearchResultModel();
        for (LPLiveProductModel p : products) if (p.getName().contains(query.trim())) result.productModels.add(p);
        return Observable.just(result);
    }
}
