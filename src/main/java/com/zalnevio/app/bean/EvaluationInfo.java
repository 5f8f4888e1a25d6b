/*
 * Four strings of one comment, with getters and setters and no logic. rank is kept as text, so a
 * caller that needs a number must parse it and handle null or non-numeric values.
 */
package com.zalnevio.app.bean;

/** A customer comment on a dish. */
public class EvaluationInfo {
	private String nickname;
	private String rank;
	private String comment_time;
	private String avatar;

	public String getNickname() { return nickname; }
	public void setNickname(String nickname) { this.nickname = nickname; }

	public String getRank() { return rank; }
	public void setRank(String rank) { this.rank = rank; }

	public String getComment_time() { return comment_time; }
	public void setComment_time(String comment_time) { this.comment_time = comment_time; }

	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
}
