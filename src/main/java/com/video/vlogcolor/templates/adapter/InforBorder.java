package com.video.vlogcolor.templates.adapter;

/**
 * One cell of a template list: a template row of the server, or a marker ("ad", "my_ad", "color")
 * held in source_link.
 */
public class InforBorder {
	public String source_link;
	public String icon_link;
	public String lock = "";
	public String youtube = "";
	public String style = "";
	public String text_name = "";
	public String download_count = "";
	public String size_mb = "";
	public String like_photo = "";
	public String music = "";
	public String new_or_hot = "";

	public InforBorder(String source_link, String icon_link) {
		this.source_link = source_link;
		this.icon_link = icon_link;
	}

	public InforBorder(String source_link, String icon_link, String lock, String youtube, String style,
			String text_name, String download_count, String size_mb, String like_photo, String music,
			String new_or_hot) {
		this(source_link, icon_link);
		this.lock = lock;
		this.youtube = youtube;
		this.style = style;
		this.text_name = text_name;
		this.download_count = download_count;
		this.size_mb = size_mb;
		this.like_photo = like_photo;
		this.music = music;
		this.new_or_hot = new_or_hot;
	}
}
