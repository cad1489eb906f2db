/*
 * Holds one downloadable item's links and flags as strings, filled through one of two constructors
 * that differ only in also setting logo_style and show_main.
 */
package com.video.vlogcolor.templates.glitch;

public class InforIcon {
    /**
     * Flags such as premium and download are kept as raw strings; callers must parse or compare
     * them.
     */
    public String icon_link, source_link,premium,download,new_hot,type_frame;
    public String logo_style;
    public String show_main;

    /**
     * logo_style and show_main stay null here.
     */
    public InforIcon(String icon_link, String source_link, String premium,String download,String new_hot,String type_frame) {

        this.source_link = source_link;
        this.icon_link = icon_link;
        this.premium=premium;
        this.download=download;
        this.new_hot =new_hot;
        this.type_frame =type_frame;
    }

    public InforIcon(String icon_link, String source_link, String premium,String download,String new_hot,String type_frame,String logo_style,String show_main) {

        this.source_link = source_link;
        this.icon_link = icon_link;
        this.premium=premium;
        this.download=download;
        this.new_hot =new_hot;
        this.type_frame =type_frame;
        this.logo_style =logo_style;
        this.show_main = show_main;
    }
}
