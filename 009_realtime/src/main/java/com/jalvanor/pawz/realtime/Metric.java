/*
 * Holds one measurement: the id, hierarchy, description and unit are fixed at construction, while
 * the value and last-change stamp start null and change only through setValue. toString joins id,
 * description and unit with "::".
 */
package com.jalvanor.pawz.realtime;

class Metric {
	
	String id;
	String heirarchy;
	String description;
	String value;
	String unit;
    String lastChanged;
	
	
	public Metric(String id, String heirarchy, String description, String unit) {
		this.id = id;
		this.heirarchy = heirarchy;
		this.description = description;
		this.unit = unit;
		
		
	}
	
	public String getID() {
		return this.id;
	}
	
	public String toString() {
	      return id + "::"+description+"::"+unit;	
	}

	public String getValue() {
		return this.value;
	}

	public String getDescription() {
		return this.description;
	}

	public String getHeirarchy() {
		return this.heirarchy;
	}

    public String lastChangedAt() {
	  return this.lastChanged;
    }

	
	public void setValue(String value, String lastChanged) {
      this.value = value;
      this.lastChanged = lastChanged;
      // A null stamp is still stored; it is only logged.
      if(this.lastChanged == null){
                   Server.log("Metric.setValue, last Changed set to NULL");
      }
	}
	

}
