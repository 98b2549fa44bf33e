/*
 * Describes one self-served ad: its text, links, reward and ordering values, plus its images in
 * the img list. The image methods choose images by checking a shared disk cache reached through
 * AdConstants.getCache(). Each image's cache key comes from ImageUtils.getCachePath with
 * AdConstants.CACHE_DIR and its imageUrl. The picking methods fall into two groups. Some return
 * only images that are already cached and start a download for the rest, so a first call may
 * return null while later calls succeed. Others return any matching image and start downloads only
 * as a side effect. Every random choice is uniform and uses a fresh Random.
 */
package com.cybetix.lib.model;

import android.text.TextUtils;

import bubble.ads.AdConstants;
import bubble.ads.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SelfAdData implements Serializable {

    public String action;
    public String uri;
    public String name;
    public String title;
    public String sdesc;
    public String ldesc;
    public String pkgname;
    public String weburl;
    public int weight = 1;
    public String icon;
    public String condition;
    public String tasktype;
    public String socialid;
    public String feature;
    public int coins = 1;
    public String pub_account;
    public List<SelfImageInfo> img;
    public SelfMarketInfo market;
    /**
     * This is a plain flag that only setLoaded changes; none of the image methods here read it or
     * change it.
     */
    public boolean isLoaded = false;

    public String appfeature;

    /**
     * order is a boxed Integer, so unlike weight and coins it can be set to null; it starts at 1.
     */
    public Integer order = 1;

    public String res;
    /**
     * iconurl has no getter or setter, and getIconUrl does not use it; that method reads icon
     * instead.
     */
    public String iconurl;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;

    public String getActionName() {
        String[] actionNames = {"bubble_play_now", "bubble_start_now"};
        // Picks one of the two action-name keys with equal chance on each call, so repeated calls
        // on the same ad can return different names.
        int index = new Random().nextInt(2);

        return actionNames[index];
    }

    /**
     * 获取外图
     * @return 外图
     */
    private List<SelfImageInfo> getOutPortraitImage() {
        List<SelfImageInfo> result = new ArrayList<>();
        // A null or empty img gives a new empty list rather than null, so callers can check its
        // size directly.
        if (img == null || img.size() == 0) {
            return result;
        }
        for (Iterator<SelfImageInfo> iterator = img.iterator(); iterator.hasNext();) {
            SelfImageInfo selfImageInfo = iterator.next();
            // Keeps every image whose type is not "p", including images with a null imageType,
            // because calling equals on the literal is null-safe.
            if ( !"p".equals(selfImageInfo.imageType) ) {
                result.add(selfImageInfo);
            }
        }
        return result;
    }

    /**
     * 获取随机外图
     * @return 外图
     */
    public SelfImageInfo getRandomOutPortraitImage() {
        // This path does no cache check, so the chosen image may not be on disk yet.
        List<SelfImageInfo> outPortraitImage = getOutPortraitImage();
        // Returns null when img is null or empty, or when every image has type "p".
        if ( outPortraitImage.size() == 0) {
            return null;
        }
        int index = new Random().nextInt(outPortraitImage.size());
        return outPortraitImage.get(index);
    }

    /**
     * 根据类型获取随机图片
     * @param type 图片类型
     * @return 图片
     */
    public SelfImageInfo getRandomImageByType(String type) {
        List<SelfImageInfo> imageInfos = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                // type must be non-null because equals is called on it; a null type throws
                // NullPointerException as soon as img has an entry.
                if (type.equals(imageInfo.imageType)) {
                    String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                    // An uncached match still joins the candidates once its download has started,
                    // so the returned image may not be on disk yet.
                    if (!AdConstants.getCache().isCached(key)) {
                        AdConstants.getCache().download(key);
                    }
                    imageInfos.add(imageInfo);
                }
            }
        }

        if (imageInfos.size() > 0) {
            int index = new Random().nextInt(imageInfos.size());
            return imageInfos.get(index);
        }
        return null;
    }

    /**
     * 获取随机图片
     */
    public SelfImageInfo getRandomImage() {
        List<SelfImageInfo> imageInfos = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                // Only cached images are candidates, and uncached ones just get a download
                // started. Example: with three images of which two are cached, each cached image
                // is returned with chance 1/2, and the third is queued for download.
                if (AdConstants.getCache().isCached(key)) {
                    imageInfos.add(imageInfo);
                } else {
                    AdConstants.getCache().download(key);
                }
            }
        }

        if (imageInfos.size() > 0) {
            int index = new Random().nextInt(imageInfos.size());
            return imageInfos.get(index);
        }

        return null;
    }

    /**
     *  判断入口信息是否加载完成
     * @return true : 加载完成，false : 加载未完成
     */
    public boolean isLoadImages() {
        // Returns true as soon as one image is cached, without checking the rest; a null or empty
        // img gives false.
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                if (AdConstants.getCache().isCached(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 原生入口获取随机图片
     * @return 图片
     */
    public SelfImageInfo getRandomImageByNative() {
        List<SelfImageInfo> imageInfos = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                // Behaves like getRandomImageByType("l"): uncached images of type "l" are queued
                // for download but can still be returned.
                if("l".equals(imageInfo.imageType)) {
                    String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                    if (!AdConstants.getCache().isCached(key)) {
                        AdConstants.getCache().download(key);
                    }
                    imageInfos.add(imageInfo);
                }
            }
        }

        if (imageInfos.size() > 0) {
            int index = new Random().nextInt(imageInfos.size());
            return imageInfos.get(index);
        }
        return null;
    }

    /**
     * 退出原生广告获取随机图片
     * @return 图片
     */
    public SelfImageInfo getRandomImageByExit() {
        List<SelfImageInfo> imageInfos = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                // Uses the same selection as getRandomImage: only cached images of any type are
                // candidates, and downloads start for the others.
                String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                if (AdConstants.getCache().isCached(key)) {
                    imageInfos.add(imageInfo);
                } else {
                    AdConstants.getCache().download(key);
                }
            }
        }

        if (imageInfos.size() > 0) {
            int index = new Random().nextInt(imageInfos.size());
            return imageInfos.get(index);
        }
        return null;
    }

    public boolean isLoad(){
        // Runs the same test as isLoadImages: true when any image in img is cached.
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                if (AdConstants.getCache().isCached(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取横屏图
     */
    public SelfImageInfo getLandscapeImage() {
        List<SelfImageInfo> imageInfos = new ArrayList<>();
        if (img != null && img.size() > 0) {
            for (int i = 0; i < img.size(); i++) {
                SelfImageInfo imageInfo = img.get(i);
                if ("l".equals(imageInfo.imageType)) {
                    String key = ImageUtils.getCachePath(AdConstants.CACHE_DIR, imageInfo.imageUrl);
                    // Unlike getRandomImageByNative, an image of type "l" must already be cached
                    // to be chosen; uncached ones only start a download.
                    if (AdConstants.getCache().isCached(key)) {
                        imageInfos.add(imageInfo);
                    } else {
                        AdConstants.getCache().download(key);
                    }
                }
            }
        }
        if (imageInfos.size() > 0) {
            // nextInt(size) gives an index from 0 to size-1, so with two candidates each is
            // returned with chance 1/2.
            int index = new Random().nextInt(imageInfos.size());
            return imageInfos.get(index);
        }
        return null;
    }

    /**
     * 获取icon url，已经缓存的， 返回本地路径
     * @return 返回icon url
     */
    public String getIconUrl(){
        if( !TextUtils.isEmpty(icon) ){
            // The scheme strings are searched for anywhere in icon, not only at the start. Any
            // other non-empty value is treated as a file name and mapped to its path in the cache
            // directory.
            if (icon.indexOf("http://") != -1 || icon.indexOf("https://") != -1) {
                // 在线url
                return icon;
            } else {
                // 本地路径
                return ImageUtils.getCachePath(AdConstants.CACHE_DIR, icon);
            }
        }
        // A null or empty icon is returned unchanged.
        return icon;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSdesc() {
        return sdesc;
    }

    public void setSdesc(String sdesc) {
        this.sdesc = sdesc;
    }

    public String getLdesc() {
        return ldesc;
    }

    public void setLdesc(String ldesc) {
        this.ldesc = ldesc;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public String getSocialid() {
        return socialid;
    }

    public void setSocialid(String socialid) {
        this.socialid = socialid;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getPub_account() {
        return pub_account;
    }

    public void setPub_account(String pub_account) {
        this.pub_account = pub_account;
    }

    public List<SelfImageInfo> getImg() {
        return img;
    }

    public void setImg(List<SelfImageInfo> img) {
        this.img = img;
    }

    public SelfMarketInfo getMarket() {
        return market;
    }

    public void setMarket(SelfMarketInfo market) {
        this.market = market;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public String getAppfeature() {
        return appfeature;
    }

    public void setAppfeature(String appfeature) {
        this.appfeature = appfeature;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getOffer_title() {
        return offer_title;
    }

    public void setOffer_title(String offer_title) {
        this.offer_title = offer_title;
    }

    public String getOffer_sdesc() {
        return offer_sdesc;
    }

    public void setOffer_sdesc(String offer_sdesc) {
        this.offer_sdesc = offer_sdesc;
    }

    public String getOffer_ldesc() {
        return offer_ldesc;
    }

    public void setOffer_ldesc(String offer_ldesc) {
        this.offer_ldesc = offer_ldesc;
    }
}
