package org.elrerix.hebutcwc.entity;

import java.math.BigDecimal;

/**
 * One reservation or queue entry. The about-me list reads name, clientno, servertime, entertime,
 * waitNum and state from it.
 */
public class TValuerecord extends Base {
    
	/**
	 * Shown as the business kind in each list row.
	 */
	protected String name;//预约分类名称

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Filled into the TODAY tip text. Being an int, an unset value shows as 0 people waiting.
	 */
	protected int waitNum; // 等候人数

	public int getWaitNum() {
		return waitNum;
	}

	public void setWaitNum(int waitNum) {
		this.waitNum = waitNum;
	}

	/**
	 * Not read by the about-me list.
	 */
	protected int allQueueCount;
	
	public int getAllQueueCount() {
		return allQueueCount;
	}

	public void setAllQueueCount(int allQueueCount) {
		this.allQueueCount = allQueueCount;
	}

	/**
	 * Same name as the TQueue field but a separate copy; nothing syncs the two.
	 */
	protected String currentClientno; // 当前办理排队号
	
	public String getCurrentClientno() {
		return currentClientno;
	}

	public void setCurrentClientno(String currentClientno) {
		this.currentClientno = currentClientno;
	}

	/**
	 * id is primitive and defaults to 0. loginid and the other wrapper fields below can be null.
	 */
	protected int id;
    protected Integer loginid;
    protected String code;
    protected String barid;
    protected String value;
    protected String valuetime;
    protected String begintime;
    protected String endtime;
    protected String uniqueid;
    protected String baruniqueid;
    protected String codequeue;
    protected String serverip;
    /**
     * The list shows only its first 10 characters, so it must be non-null and at least 10 long.
     */
    protected String entertime;
    protected Integer clientid;
    /**
     * Shown as the order code in each list row.
     */
    protected String clientno;
    /**
     * Independent of Base.state. The list filters on state, not on this value.
     */
    protected Integer status;
    protected String clientcard;
    protected String clientname;
    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 differ. Use compareTo for value
     * equality.
     */
    protected BigDecimal clientindex;
    protected String useruniqueid;
    protected String outid;
    protected String precode;
    protected Integer firstcode;
    protected String idno;
    protected Integer sex;
    protected String out1;
    protected String out2;
    protected String out3;
    /**
     * Wrapper type with three states. null is distinct from false, and unboxing null throws.
     */
    protected Boolean uped;
    protected String fund;
    protected String username;
    /**
     * Same 10-character rule as entertime. Its prefix fills the quhao_time field of the row.
     */
    protected String servertime;//服务时间

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
        this.id = value;
    }

    /**
     * Gets the value of the loginid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getLoginid() {
        return loginid;
    }

    /**
     * Sets the value of the loginid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setLoginid(Integer value) {
        this.loginid = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the barid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBarid() {
        return barid;
    }

    /**
     * Sets the value of the barid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBarid(String value) {
        this.barid = value;
    }

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the valuetime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValuetime() {
        return valuetime;
    }

    /**
     * Sets the value of the valuetime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValuetime(String value) {
        this.valuetime = value;
    }

    /**
     * Gets the value of the begintime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBegintime() {
        return begintime;
    }

    /**
     * Sets the value of the begintime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBegintime(String value) {
        this.begintime = value;
    }

    /**
     * Gets the value of the endtime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEndtime() {
        return endtime;
    }

    /**
     * Sets the value of the endtime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEndtime(String value) {
        this.endtime = value;
    }

    /**
     * Gets the value of the uniqueid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUniqueid() {
        return uniqueid;
    }

    /**
     * Sets the value of the uniqueid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUniqueid(String value) {
        this.uniqueid = value;
    }

    /**
     * Gets the value of the baruniqueid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBaruniqueid() {
        return baruniqueid;
    }

    /**
     * Sets the value of the baruniqueid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBaruniqueid(String value) {
        this.baruniqueid = value;
    }

    /**
     * Gets the value of the codequeue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodequeue() {
        return codequeue;
    }

    /**
     * Sets the value of the codequeue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodequeue(String value) {
        this.codequeue = value;
    }

    /**
     * Gets the value of the serverip property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServerip() {
        return serverip;
    }

    /**
     * Sets the value of the serverip property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServerip(String value) {
        this.serverip = value;
    }

    /**
     * Gets the value of the entertime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEntertime() {
        // Returned unchanged. Cutting to the first 10 characters happens in the activity.
        return entertime;
    }

    /**
     * Sets the value of the entertime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEntertime(String value) {
        this.entertime = value;
    }

    /**
     * Gets the value of the clientid property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getClientid() {
        return clientid;
    }

    /**
     * Sets the value of the clientid property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setClientid(Integer value) {
        this.clientid = value;
    }

    /**
     * Gets the value of the clientno property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientno() {
        return clientno;
    }

    /**
     * Sets the value of the clientno property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientno(String value) {
        this.clientno = value;
    }

    /**
     * Gets the value of the status property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getStatus() {
        // Null when unset; unboxing to int without a check throws.
        return status;
    }

    /**
     * Sets the value of the status property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setStatus(Integer value) {
        this.status = value;
    }

    /**
     * Gets the value of the clientcard property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientcard() {
        return clientcard;
    }

    /**
     * Sets the value of the clientcard property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientcard(String value) {
        this.clientcard = value;
    }

    /**
     * Gets the value of the clientname property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getClientname() {
        return clientname;
    }

    /**
     * Sets the value of the clientname property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setClientname(String value) {
        this.clientname = value;
    }

    /**
     * Gets the value of the clientindex property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getClientindex() {
        return clientindex;
    }

    /**
     * Sets the value of the clientindex property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setClientindex(BigDecimal value) {
        this.clientindex = value;
    }

    /**
     * Gets the value of the useruniqueid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUseruniqueid() {
        return useruniqueid;
    }

    /**
     * Sets the value of the useruniqueid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUseruniqueid(String value) {
        this.useruniqueid = value;
    }

    /**
     * Gets the value of the outid property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutid() {
        return outid;
    }

    /**
     * Sets the value of the outid property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutid(String value) {
        this.outid = value;
    }

    /**
     * Gets the value of the precode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrecode() {
        return precode;
    }

    /**
     * Sets the value of the precode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrecode(String value) {
        this.precode = value;
    }

    /**
     * Gets the value of the firstcode property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getFirstcode() {
        return firstcode;
    }

    /**
     * Sets the value of the firstcode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setFirstcode(Integer value) {
        this.firstcode = value;
    }

    /**
     * Gets the value of the idno property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdno() {
        return idno;
    }

    /**
     * Sets the value of the idno property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdno(String value) {
        this.idno = value;
    }

    /**
     * Gets the value of the sex property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSex() {
        return sex;
    }

    /**
     * Sets the value of the sex property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSex(Integer value) {
        this.sex = value;
    }

    /**
     * Gets the value of the out1 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOut1() {
        return out1;
    }

    /**
     * Sets the value of the out1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOut1(String value) {
        this.out1 = value;
    }

    /**
     * Gets the value of the out2 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOut2() {
        return out2;
    }

    /**
     * Sets the value of the out2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOut2(String value) {
        this.out2 = value;
    }

    /**
     * Gets the value of the out3 property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOut3() {
        return out3;
    }

    /**
     * Sets the value of the out3 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOut3(String value) {
        this.out3 = value;
    }

    /**
     * Gets the value of the uped property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getUped() {
        // May return null. Compare with Boolean.TRUE instead of unboxing.
        return uped;
    }

    /**
     * Sets the value of the uped property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUped(Boolean value) {
        this.uped = value;
    }

    /**
     * Gets the value of the fund property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFund() {
        return fund;
    }

    /**
     * Sets the value of the fund property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFund(String value) {
        this.fund = value;
    }

    /**
     * Gets the value of the username property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the value of the username property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUsername(String value) {
        this.username = value;
    }

    /**
     * Gets the value of the servertime property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getServertime() {
        // Returned unchanged. The activity applies substring(0, 10) and needs at least 10
        // characters.
        return servertime;
    }

    /**
     * Sets the value of the servertime property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setServertime(String value) {
        this.servertime = value;
    }

}
