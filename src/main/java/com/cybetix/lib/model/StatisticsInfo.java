/*
 * Groups device and app descriptor strings with a raw infos list that starts empty, so it is
 * non-null unless reassigned.
 */
package com.cybetix.lib.model;

import java.util.ArrayList;
import java.util.List;

public class StatisticsInfo {

    public String ver;
    public String dpi;
    public String sdkv;
    public String osv;
    public String model;
    public String terminalId;
    public String lang;
    public String tzone;
    public String utype;
    public String reg;
    public String appv;
    public String host;

    public List infos = new ArrayList();
}
