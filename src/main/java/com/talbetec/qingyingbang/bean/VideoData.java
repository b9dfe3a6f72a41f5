/*
 * Maps one downloaded lesson to a row of the video table through @Table, @Column and @Id, which
 * NeowaveDBHelper and BaseDaoImpl read by reflection. Each @Column name attribute is the field's
 * column name, and every field except id is a String.
 */
package com.talbetec.qingyingbang.bean;

/**
 * 离线下载的课时，存入本地数据库的一行
 */
@Table(name = "video")
public class VideoData {
	/**
	 * This is the autoincrement primary key, so BaseDaoImpl.insert leaves it out and SQLite
	 * assigns it; a new entity's id stays 0 until the row is read back.
	 */
	@Id
	@Column(name = "id", type = "INTEGER")
	private int id;
	/** 课程名称 */
	@Column(name = "videoName")
	private String videoName;
	@Column(name = "videoUrl")
	private String videoUrl;
	/** 课时ID */
	@Column(name = "videoId")
	private String videoId;
	/** 课时名称 */
	@Column(name = "chapterName")
	private String chapterName;
	@Column(name = "videoType")
	private String videoType;
	@Column(name = "videoImg")
	private String videoImg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}
}
