package app.model;

/**
 * One trending artist from AppConfig.trendingList: its name and cover image URL.
 */
public final class SongItem {
    public String artistName;
    public String coverUrl;
}
