package model.services;

/** One entry of a service grid: type 0 opens url as a web page, type 1 starts the search scheme. */
public class ServiceItem {
    public String title;
    public String imageUrl;
    public String url;
    public int type;
}
