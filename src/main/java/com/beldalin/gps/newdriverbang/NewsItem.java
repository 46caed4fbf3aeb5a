/*
 * Data holder for one news entry parsed from the list response. Type selects the row layout, and
 * top and essence are flags where 1 shows a label. Pic is a single image URL or, for three-picture
 * rows, up to three ";"-separated URLs. Fields absent from the response stay 0 or null.
 */
package com.beldalin.gps.newdriverbang;

public class NewsItem {
	private int id;
	private int top;
	private String pic;
	private int type;
	private String title;
	private String source;
	private int essence;
	private int viewNum;
	private int replyNum;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEssence() {
		return essence;
	}

	public void setEssence(int essence) {
		this.essence = essence;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public int getReplyNum() {
		return replyNum;
	}

	public void setReplyNum(int replyNum) {
		this.replyNum = replyNum;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
