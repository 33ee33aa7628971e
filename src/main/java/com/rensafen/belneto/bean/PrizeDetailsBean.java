/*
 * Plain holder for one prize round's details: prices, participant counts, round and winner info,
 * timestamps and related URLs. It has no logic of its own except setIs_yungouing, which turns a
 * string flag into a boolean. Whatever fills it calls the setters one by one, so any field left
 * unset keeps its Java default.
 */
package com.rensafen.belneto.bean;

public class PrizeDetailsBean {
 
	
	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	private boolean is_show_shopcar_top;  
    /**
     * Default 0 until setBuyCount is called.
     */
    private int buyCount;

	public boolean isIs_show_shopcar_top() {
		return is_show_shopcar_top;
	}

	public void setIs_show_shopcar_top(boolean is_show_shopcar_top) {
		this.is_show_shopcar_top = is_show_shopcar_top;
	}

	public int getBuyCount() {
		return buyCount;
	}


	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	/**
	 * The price is kept as text as given, separate from the int defaultPrice below; the class
	 * never converts between them.
	 */
	private String price;
	
	private String caculate_detail_url;
    private String caculate_detail_url2;
    private String record_before_url;

	public String getRecord_before_url() {
		return record_before_url;
	}

	public void setRecord_before_url(String record_before_url) {
		this.record_before_url = record_before_url;
	}

	public String getCaculate_detail_url2() {
		return caculate_detail_url2;
	}

	public void setCaculate_detail_url2(String caculate_detail_url2) {
		this.caculate_detail_url2 = caculate_detail_url2;
	}
	public String getCaculate_detail_url() {
		return caculate_detail_url;
	}

	public void setCaculate_detail_url(String caculate_detail_url) {
		this.caculate_detail_url = caculate_detail_url;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	private int defaultPrice;
	
 
 
	public int getDefaultPrice() {
		return defaultPrice;
	}

	public void setDefaultPrice(int defaultPrice) {
		this.defaultPrice = defaultPrice;
	}
    
	/**
	 * Boxed Long, so it is null until set; unboxing it into a long before setEtime has been called
	 * throws NullPointerException.
	 */
	private Long etime;

	public Long getEtime() {
		return etime;
	}

	public void setEtime(Long etime) {
		this.etime = etime;
	}
	private String roundnumbers;
	/**
	 * Boxed like etime and btime, so null means the value was never supplied, as opposed to 0.
	 */
	private Long rest_time;
	
	public String getRoundnumbers() {
		return roundnumbers;
	}

	public void setRoundnumbers(String roundnumbers) {
		this.roundnumbers = roundnumbers;
	}

	public Long getRest_time() {
		return rest_time;
	}

	public void setRest_time(Long rest_time) {
		this.rest_time = rest_time;
	}
 

	private boolean is_yungouing;
	private String yungouing;
	private String yungouing_nper;
	
	public boolean isIs_yungouing() {
		return is_yungouing;
	}

	
	/**
	 * The flag arrives as text and only "1" gives true; "0", any other text and null all give
	 * false, since "1".equalsIgnoreCase(null) is false.
	 */
	public void setIs_yungouing(String is_yungouing) {
		if("1".equalsIgnoreCase(is_yungouing))
			this.is_yungouing = true; 
		else
			this.is_yungouing = false;
	}

	public String getYungouing() {
		return yungouing;
	}

	public void setYungouing(String yungouing) {
		this.yungouing = yungouing;
	}

	public String getYungouing_nper() {
		return yungouing_nper;
	}

	public void setYungouing_nper(String yungouing_nper) {
		this.yungouing_nper = yungouing_nper;
	}

	private String ygpid;
	private String winner_info;
	
	public String getYgpid() {
		return ygpid;
	}

	public void setYgpid(String ygpid) {
		this.ygpid = ygpid;
	}

	public String getWinner_info() {
		return winner_info;
	}

	public void setWinner_info(String winner_info) {
		this.winner_info = winner_info;
	}

	/**
	 * The int counts below default to 0, so an unset count cannot be told apart from a real zero.
	 */
	private int allcount;
	/**
	 * Boxed Long like etime: null until set, and unboxing it unset throws.
	 */
	private Long btime;
	private String id;
	/**
	 * Kept as the raw string given; unlike is_yungouing, it is not converted to a boolean.
	 */
	private String is_login;
	private String money;
	private String name;
	private int nper;
	private String photos;
	private String record;
	private int residuecount;
	private String status;
	private String url;
	private String winnumber;
	private int usedcount;
	private String yun_list;
 
	public int getAllcount() {
		return allcount;
	}

	public void setAllcount(int allcount) {
		this.allcount = allcount;
	}

	public Long getBtime() {
		return btime;
	}

	public void setBtime(Long btime) {
		this.btime = btime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_login() {
		return is_login;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNper() {
		return nper;
	}

	public void setNper(int nper) {
		this.nper = nper;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

	public int getResiduecount() {
		return residuecount;
	}

	public void setResiduecount(int residuecount) {
		this.residuecount = residuecount;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getWinnumber() {
		return winnumber;
	}

	public void setWinnumber(String winnumber) {
		this.winnumber = winnumber;
	}

	public int getUsedcount() {
		return usedcount;
	}

	public void setUsedcount(int usedcount) {
		this.usedcount = usedcount;
	}

	public String getYun_list() {
		return yun_list;
	}

	public void setYun_list(String yun_list) {
		this.yun_list = yun_list;
	}
}
