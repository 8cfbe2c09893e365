/*
 * Holds one tick-update message: the BasePacket header plus seq, err, msg, id and an ordered list
 * of Tick records. Each value can be set through a typed setter or constructor, or by numeric key
 * code through the GetValueByKeyCode and SetValueByKeyCode overrides. Optional fields keep a
 * parallel m_omit_ flag: setters and constructors set it from Omits.isOmit, while
 * SetValueByKeyCode always clears it. Fields with no flag (Tick price, Tick dtime and the tick
 * list) are always treated as present.
 */
package com.jalvirel.rtframework.pkts;

import com.jalvirel.rtframework.pkt.codec.GetMember;
import com.jalvirel.rtframework.pkt.def.PacketDef;
import com.jalvirel.rtframework.pkt.field.values.Omits;
import com.jalvirel.rtframework.pkt.fields.ArrayFieldObject;
import com.jalvirel.rtframework.pkt.java.BasePacket;

import java.io.Serializable;

public class TickUpdatePacket extends BasePacket {
	public static class Tick extends GetMember  implements Serializable {
		/**
		 * A shared sentinel. isOmit compares identity against it, so a separately built Tick with
		 * default values is not treated as omitted.
		 */
		static public Tick Omit = new Tick();
		
		public boolean m_omit_tdate = false;
		public boolean m_omit_vol = false;
		public boolean m_omit_doi = false;
		public boolean m_omit_trddate = false;
		
		
		public int m_tdate;
		public double m_prc;
		public int m_vol;
		public int m_doi;
		public int m_dtime;
		public int m_trddate;
		
		public Tick() {}
		
		/**
		 * Key codes 1 to 6 follow field order: tdate, prc, vol, doi, dtime, trddate. Any other
		 * code yields null, and primitives come back boxed; for example, key 2 returns a Double.
		 */
		@Override
		public Object GetValueByKeyCode(int keycode) {
			switch(keycode) {
			case 1:
				return m_tdate;
			case 2:
				return m_prc;
			case 3:
				return m_vol;
			case 4:
				return m_doi;
			case 5:
				return m_dtime;
			case 6:
				return m_trddate;
			}
			return null;
		}

		/**
		 * Every handled key needs v to be a Number: any other type throws ClassCastException and
		 * null throws NullPointerException. Unknown keys are ignored. For example, key 3 with 7L
		 * sets m_vol to 7 and m_omit_vol to false.
		 */
		@Override
		public void SetValueByKeyCode(int keycode, Object v) {
			switch(keycode) {
			case 1:
				m_tdate = ((Number)v).intValue();
				m_omit_tdate = false;
				break;
			case 2:
				m_prc = ((Number)v).doubleValue();
				break;
			case 3:
				m_vol = ((Number)v).intValue();
				m_omit_vol = false;
				break;
			case 4:
				m_doi = ((Number)v).intValue();
				m_omit_doi = false;
				break;
			case 5:
				m_dtime = ((Number)v).intValue();
				break;
			case 6:
				m_trddate = ((Number)v).intValue();
				m_omit_trddate = false;
				break;
			}
		}
		
		public boolean isOmit() {
			return this == Tick.Omit;
		}
		
		/**
		 * When the value counts as omitted, only the flag is raised and the earlier m_doi stays;
		 * the setters below follow the same pattern.
		 */
		public void set_doi( int v) {
			if( Omits.isOmit( v)) 
				m_omit_doi = true;
			else {
				m_omit_doi = false;
				m_doi = v;
			}
		}
		
		public void set_tdate( int v) {
			if( Omits.isOmit( v)) 
				m_omit_tdate = true;
			else {
				m_omit_tdate = false;
				m_tdate = v;
			}
		}
		
		public void set_trddate( int v) {
			if( Omits.isOmit( v)) 
				m_omit_trddate = true;
			else {
				m_omit_trddate = false;
				m_trddate = v;
			}
		}
		
		public void set_vol( int v) {
			if( Omits.isOmit( v)) 
				m_omit_vol = true;
			else {
				m_omit_vol = false;
				m_vol = v;
			}
		}
		/**
		 * Unlike the setters, this stores each value even when its flag is raised, so an omit
		 * marker still lands in the field; prc and dtime are stored with no check.
		 */
		public Tick(
				int tdate,
				double prc,
				int vol,
				int doi,
				int dtime,
				int trddate
			) {
			this();
			if( Omits.isOmit(tdate))
				m_omit_tdate = true;
			else 
				m_omit_tdate = false;
			m_tdate = tdate;
			m_prc = prc;
			if( Omits.isOmit(vol))
				m_omit_vol = true;
			else 
				m_omit_vol = false;
			m_vol = vol;
			if( Omits.isOmit(doi))
				m_omit_doi = true;
			else 
				m_omit_doi = false;
			m_doi = doi;
			m_dtime = dtime;
			if( Omits.isOmit(trddate))
				m_omit_trddate = true;
			else 
				m_omit_trddate = false;
			m_trddate = trddate;
		}
	}
	
	public static class Data extends ArrayFieldObject<Tick> {
		static public Data Omit = new Data();
		public Data() {}
		public boolean isOmit() {
			return this == Data.Omit;
		}
		/**
		 * Adds the ticks in argument order; with no arguments the list stays empty.
		 */
		public Data(Tick... values) {
			for( Tick data: values) 
				add( data);
		}
		@Override
		public void add( Tick value) {
			super.add( value);
		}
	}
	
	public boolean m_omit_seq = false;
	public boolean m_omit_err = false;
	public boolean m_omit_msg = false;
	public boolean m_omit_id = false;
	public int m_seq;
	public String m_err;
	public String m_msg;
	public String m_id;
	/**
	 * Starts as an empty list for the no-argument constructor; the full constructor replaces it
	 * with whatever it is given, including null.
	 */
	public Data m_data = new Data();

	public TickUpdatePacket() {
		super(PacketDef.TickUpdate);
	}

	@Override
	public Object GetValueByKeyCode(int keycode) {
		// Key 1 reports the packet type via get_pt(), keys 2 to 6 map to seq, err, msg, id and the
		// tick list, and other keys return null.
		switch( keycode) {
		case 1:
			return get_pt();
		case 2:
			return m_seq;
		case 3:
			return m_err;
		case 4:
			return m_msg;
		case 5:
			return m_id;
		case 6:
			return m_data;
		}
		return null;
	}

	@Override
	public void SetValueByKeyCode(int keycode, Object v) {
		// Key 1 has no case, so the packet type cannot change through this path; key 6 replaces
		// the whole tick list and needs a Data instance.
		switch( keycode) {
		case 2:
			m_seq = ((Number)v).intValue();
			m_omit_seq = false;
			break;
		case 3:
			m_err = (String) v;
			m_omit_err = false;
			break;
		case 4:
			m_msg = (String) v;
			m_omit_msg = false;
			break;
		case 5:
			m_id = (String) v;
			m_omit_id = false;
			break;
		case 6:
			m_data = (Data) v;
			break;
		}
	}
	
	public void set_err( String v) {
		if( Omits.isOmit( v)) 
			m_omit_err = true;
		else {
			m_omit_err = false;
			m_err = v;
		}
	}
	
	public void set_id( String v) {
		if( Omits.isOmit( v)) 
			m_omit_id = true;
		else {
			m_omit_id = false;
			m_id = v;
		}
	}
	
	public void set_msg( String v) {
		if( Omits.isOmit( v)) 
			m_omit_msg = true;
		else {
			m_omit_msg = false;
			m_msg = v;
		}
	}
	
	@Override
	public void set_seq( int v) {
		if( Omits.isOmit( v)) 
			m_omit_seq = true;
		else {
			m_omit_seq = false;
			m_seq = v;
		}
	}
	
	/**
	 * Stores all three values and clears their flags without consulting Omits, so even an omit
	 * marker is kept as a present value.
	 */
	public void set_seqerrmsg(
			int seq, 
			String err, 
			String msg
		) {
		m_seq = seq;
		m_err = err;
		m_msg = msg;
		m_omit_seq = false;
		m_omit_err = false;
		m_omit_msg = false;
	}

	/**
	 * Each optional field takes its flag from Omits.isOmit and is stored either way; data is
	 * assigned as given, with no omit check.
	 */
	public TickUpdatePacket(
		int seq,
		String err,
		String msg,
		String id,
		Data data
	) {
		this();
		if( Omits.isOmit(seq))
			m_omit_seq = true;
		else 
			m_omit_seq = false;
		m_seq = seq;
		if( Omits.isOmit(err))
			m_omit_err = true;
		else 
			m_omit_err = false;
		m_err = err;
		if( Omits.isOmit(msg))
			m_omit_msg = true;
		else 
			m_omit_msg = false;
		m_msg = msg;
		if( Omits.isOmit(id))
			m_omit_id = true;
		else 
			m_omit_id = false;
		m_id = id;
		m_data = data;
	}
}
