/*
 * Estimates a processor's power draw from a fixed table of characterised device records, selected
 * by a chip name and an operating mode. A single shared instance, created on the first call to
 * getdefault, holds both tables. Each public query first finds the named entry in defaults, then
 * takes the first entry in devices whose core, technology and L2 size codes all match it.
 * get_power_usage adds active power to leakage power. Active power comes from pcycle_usage's
 * thread-occupancy estimate, and leakage power is a temperature polynomial scaled by the cube of
 * the voltage ratio.
 */
package com.qualcomm.hexagon.sdk;

import com.qualcomm.ide.core.exceptions.CoreException;

import java.util.ArrayList;
import java.util.List;

public class Power
{
	/**
	 * Characterised records, filled once by the constructor; lookups scan them in insertion order
	 * and take the first match.
	 */
	List<Device> devices = new ArrayList<Device>();
	/**
	 * Technology codes, compared for equality when matching a device and when choosing the leakage
	 * polynomial.
	 */
	private static final int T16NM_FF = 0;
	private static final int T20NM_SOC = 1;
	private static final int T28NM_LP = 2;
	private static final int T28NM_HPM = 3;
	private static final int T40NM = 4;
	/**
	 * Core codes, used only as a matching key between defaults and devices.
	 */
	private static final int CV4 = 0;
	private static final int CV5A = 1;
	private static final int CV5H = 2;
	private static final int CINCO_A = 3;
	private static final int CINCO_B = 4;
	private static final int CINCO_Codec = 5;
	private static final int CINCO_E = 6;
	private static final int CINCO_F = 7;
	private static final int CINCO_Hoya = 8;
	private static final int CINCO_J = 9;
	/**
	 * L2 size codes, also used only as a matching key; no arithmetic is done on them.
	 */
	private static final int KB128 = 128;
	private static final int KB256 = 256;
	private static final int KB512 = 512;
	private static final int KB768 = 768;
	private static final int KB1024 = 1024;
	/**
	 * Select which memory leakage figure get_leakage_power uses; with any other value the memory
	 * term stays zero.
	 */
	private static final int L2_ACTIVE = 0;
	private static final int L2_SLEEP = 1;
	private static final int L2_OFF = 2;
	/**
	 * Process corners that choose the leakage polynomial; 0 or any value above 3 matches no
	 * branch.
	 */
	private static final int SSG = 1;
	private static final int TT = 2;
	private static final int FFG = 3;
	/**
	 * Mode numbers index the five-entry per-mode arrays of a Device, in the same order as the
	 * names from getModes.
	 */
	public static final int SVS2 = 0;
	public static final int SVS = 1;
	public static final int NORMAL = 2;
	public static final int TURBO = 3;
	public static final int SUPER_TURBO = 4;
	/**
	 * Per-chip settings, looked up by exact, case-sensitive name. Example: "MSM8984" carries
	 * T20NM_SOC, CINCO_E and KB512, so it resolves to the fifth device, whose frequencies are 250
	 * to 700.
	 */
	Defaults defaults [] = {
			new Defaults("APQ8074",T28NM_HPM, CV5A, KB256, TT, 1.33, 33, L2_ACTIVE, 25.0, .01),
			new Defaults("APQ8084",T28NM_HPM, CV5A, KB256, TT, 1.33, 33, L2_ACTIVE, 25.0, .01),
			new Defaults("MSM8974",T28NM_HPM, CV5A, KB256, TT, 1.33, 33, L2_ACTIVE, 25.0, .01),
			new Defaults("MSM8984",T20NM_SOC, CINCO_E, KB512, TT, 6.33, 33, L2_ACTIVE, 25.0, .01)
			};
	/**
	 * Operating settings for one named chip: corner, temperature, L2 miss latency, L2 state, DMT
	 * factor and the memory share of active power.
	 */
	class Defaults {
		String name;
		int	   technology;
		int    core;
		int    l2size;
		int    corner;
		int    l2miss_latency;
		int    l2state;
		double dmt_factor;
		double temperature;
		double vdd_mem_power;
		public Defaults(String name, int technology,
				int core, int l2size, int corner,
				double dmt_factor, int l2miss_latency, int l2state,
				double temperature, double vdd_mem_power) {
			this.name = name;
			this.technology = technology;
			this.core = core;
			this.corner = corner;
			this.l2size = l2size;
			this.l2miss_latency = l2miss_latency;
			this.l2state = l2state;
			this.dmt_factor = dmt_factor;
			this.temperature = temperature;
			this.vdd_mem_power = vdd_mem_power;
		}
		public String getName() {
			return name;
		}
		public int getTechnology() {
			return technology;
		}
		public int getCore() {
			return core;
		}
		public int getL2size() {
			return l2size;
		}
		public int getCorner() {
			return corner;
		}
		public int getL2miss_latency() {
			return l2miss_latency;
		}
		public int getL2state() {
			return l2state;
		}
		public double getDmt_factor() {
			return dmt_factor;
		}
		public double getTemperature() {
			return temperature;
		}
		public double getVdd_mem_power() {
			return vdd_mem_power;
		}
	}
	/**
	 * Slot counts produced by pcycle_usage: the IMT figures are summed per thread, and the DMT
	 * figures are derived from them.
	 */
	class SLOT_INFO {
		double threads;
		double imt_total_slot;
		double imt_commit_slot;
		double imt_stall_slot;
		double imt_empty_slot;
		double dmt_total_slot;
		double dmt_commit_slot;
		double dmt_stall_slot;
		double dmt_empty_slot;
		/**
		 * Holds at most four entries, so pcycle_usage can serve no more than four threads.
		 */
		double mpps_req[] = new double[4];
	}
	/**
	 * Characterisation data for one core: power figures measured at core_frequency and
	 * logic_voltage, leakage figures, and per-mode frequency and supply tables.
	 */
	class Device {
		int	   technology;
		int    core;
		int    l2size;
		int    num_threads;
		int    core_frequency;
		double logic_voltage;
		double mem_voltage;
		double all_wait_mode;
		double dmt_dhrystome_1_thread;
		double dmt_dhrystome_all_thread;
		double imt_dhrystome_1_thread;
		double imt_dhrystome_all_thread;
		double imt_fir_1_thread;
		double imt_fir_all_thread;
		double vdd_q6_leakage;
		double vdd_chip_leakage;
		double vdd_mem_active_leakage;
		double vdd_mem_sleep_leakage;
		double vdd_mem_off_leakage;
		double frequency[];         // indexed by mode
		double vdd_q6[]; 		 	// indexed by mode
		double vdd_chip[];
		double vdd_mem[];

		/**
		 * The arrays are stored as given, not copied, and each needs five entries so that every
		 * mode from SVS2 to SUPER_TURBO can be indexed.
		 */
		public Device(int technology,
				int core, int l2size, int num_threads,
				double logic_voltage, double mem_voltage, int core_frequency, double all_wait_mode,
				double dmt_dhrystome_1_thread, double dmt_dhrystome_all_thread,
				double imt_dhrystome_1_thread, double imt_dhrystome_all_thread,
				double imt_fir_1_thread, double imt_fir_all_thread,
				double vdd_q6_leakage, double vdd_chip_leakage,
				double vdd_mem_active_leakage, double vdd_mem_sleep_leakage,
				double vdd_mem_off_leakage,
				double[] frequency,
				double[] vdd_q6, double[] vdd_chip, double[] vdd_mem) {
			super();
			this.technology = technology;
			this.core = core;
			this.l2size = l2size;
			this.frequency = frequency;
			this.vdd_chip = vdd_chip;
			this.vdd_q6 = vdd_q6;
			this.vdd_mem = vdd_mem;
			this.num_threads = num_threads;
			this.logic_voltage = logic_voltage;
			this.mem_voltage = mem_voltage;
			this.core_frequency = core_frequency;
			this.all_wait_mode = all_wait_mode;
			this.dmt_dhrystome_1_thread = dmt_dhrystome_1_thread;
			this.dmt_dhrystome_all_thread = dmt_dhrystome_all_thread;
			this.imt_dhrystome_1_thread = imt_dhrystome_1_thread;
			this.imt_dhrystome_all_thread = imt_dhrystome_all_thread;
			this.imt_fir_1_thread = imt_fir_1_thread;
			this.imt_fir_all_thread = imt_fir_all_thread;
			this.vdd_q6_leakage = vdd_q6_leakage;
			this.vdd_chip_leakage = vdd_chip_leakage;
			this.vdd_mem_active_leakage = vdd_mem_active_leakage;
			this.vdd_mem_sleep_leakage = vdd_mem_sleep_leakage;
			this.vdd_mem_off_leakage = vdd_mem_off_leakage;
		}
		public int getTechnology() {
			return technology;
		}
		public int getCore() {
			return core;
		}
		public int getL2size() {
			return l2size;
		}
		public int getNum_threads() {
			return num_threads;
		}
		public int getCore_frequency() {
			return core_frequency;
		}
		public double getLogic_voltage() {
			return logic_voltage;
		}
		public double getMem_voltage() {
			return mem_voltage;
		}
		public double getAll_wait_mode() {
			return all_wait_mode;
		}
		public double getDmt_dhrystome_1_thread() {
			return dmt_dhrystome_1_thread;
		}
		public double getDmt_dhrystome_all_thread() {
			return dmt_dhrystome_all_thread;
		}
		public double getImt_dhrystome_1_thread() {
			return imt_dhrystome_1_thread;
		}
		public double getImt_dhrystome_all_thread() {
			return imt_dhrystome_all_thread;
		}
		public double getImt_fir_1_thread() {
			return imt_fir_1_thread;
		}
		public double getImt_fir_all_thread() {
			return imt_fir_all_thread;
		}
		public double getVdd_q6_leakage() {
			return vdd_q6_leakage;
		}
		public double getVdd_chip_leakage() {
			return vdd_chip_leakage;
		}
		public double getVdd_mem_active_leakage() {
			return vdd_mem_active_leakage;
		}
		public double getVdd_mem_sleep_leakage() {
			return vdd_mem_sleep_leakage;
		}
		public double getVdd_mem_off_leakage() {
			return vdd_mem_off_leakage;
		}
		/**
		 * Throws ArrayIndexOutOfBoundsException for a mode outside 0 to 4; the three getters below
		 * behave the same way.
		 */
		public double getFrequency(int mode) {
			return frequency[mode];
		}
		public double getVdd_q6(int mode) {
			return vdd_q6[mode];
		}
		public double getVdd_chip(int mode) {
			return vdd_chip[mode];
		}
		public double getVdd_mem(int mode) {
			return vdd_mem[mode];
		}

	}

	/**
	 * Private so that the table is built only through getdefault; fills devices with ten fixed
	 * records.
	 */
	private Power() {
		Device dev = new Device(
				T28NM_HPM, CV5A, KB256, 3, 0.90, 0.95, 400, 0.10,
				42, 101.2, // dhrystones
				46.7, 92.6,
				61.8, 138.4, // fir
				3.41, 0.028,
				0.762, 0.377,
				0.22,
				// modes, svs2, svs, nominal, turbo, super_turbo
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.90, 0.90, 0.90, 0.90, 0.90},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T28NM_HPM, CV5H, KB768, 3, 0.90, 0.95, 600, 0.30,
				64.6, 154.3,
				67.4, 153.7,
				82.9, 185.7,
				9.116, 0.063,
				1.845, 1.047,
				0.603,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.9, 0.9, 0.9, 0.9, 0.9},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T20NM_SOC, CINCO_A, KB256, 3, 0.90, 1.00, 400, 0.20,
				29.8, 65.3,
				26.8, 68.8,
				38.1, 92.2,
				1.489, 0.034,
				1.074, 0.297,
				0.043,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.90, 0.90, 0.90, 0.90, 0.90},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T20NM_SOC, CINCO_B, KB1024, 4, 0.90, 1.00, 600, 0.30,
				62.3, 149.5,
				47.7, 139.5,
				66.5, 192.1,
				5.528, 0.045,
				2.926, 0.938,
				0.104,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.9, 0.9, 0.9, 0.9, 0.9},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T20NM_SOC, CINCO_E, KB512, 4, 0.90, 1.00, 600, 0.10,
				58.4, 136.5,
				44.0, 133.6,
				60.9, 176.2,
				5.528, 0.173,
				1.876, 0.602,
				0.099,
				new double[]{250, 450, 600, 700, 700},
				new double[]{0.525, 0.6625, 0.800, 0.875, 0.875},
				new double[]{0.90, 0.90, 0.90, 0.90, 0.90},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T20NM_SOC, CINCO_E, KB1024, 4, 0.90, 1.00, 650, 0.10,
				63.3, 147.9,
				47.7, 144.8,
				65.9, 190.9,
				8.073, 0.173,
				2.996, 1.008,
				0.134,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.9, 0.9, 0.9, 0.9, 0.9},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T28NM_LP, CINCO_J, KB768, 3, 1.075, 1.15, 600, 0.50,
				100.6, 234.6,
				103.1, 238.2,
				128.2, 292.5,
				8.716, 0.143,
				1.231, 0.796,
				0.265,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.9, 0.9, 0.9, 0.9, 0.9},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T16NM_FF, CINCO_F, KB512, 3, 0.6625, 0.875, 450, 0.10,
				0, 0,               // no dhrystones
				24.1, 73.3,
				33.4, 96.7,
				4.844, 0.104,
				1.798, 0.605,
				0.080,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.90, 0.90, 0.90, 0.90, 0.90},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T20NM_SOC, CINCO_Hoya, KB256, 3, 0.7875, 1.00, 450, 0.10,
				0, 0,               // no dhrystones
				26.1, 51.2,
				34.5, 76.6,
				0.274, 0.015,
				1.035, 0.261,
				0.054,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.90, 0.90, 0.90, 0.90, 0.90},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);
		dev = new Device(
				T40NM, CINCO_Codec, KB256, 2, 0.825, 1.10, 200, 0,
				0, 0,               // no dhrystones
				10.3, 15.4,
				13.6, 22.1,
				0.341, 0.003,
				0.191, 0.071,
				0.028,
				new double[]{144, 338, 505, 668, 735},
				new double[]{0.70, 0.7875, 0.8625, 0.9125, 0.9875},
				new double[]{0.90, 0.90, 0.90, 0.90, 0.90},
				new double[]{1.00, 1.00, 1.00, 1.00, 1.00}
				);
		devices.add(dev);

	}
	// Raises base to a whole-number power by repeated multiplication
	private double dpow(double base, double exponent) {
		double ret = 1;
		int i = 0;
		// Runs while i is below the exponent, so a fractional exponent rounds up (2.5 gives a
		// cube), and an exponent of zero or below returns 1.
		for (i=0; i<exponent; i++) ret *= base;
		return ret;
	}
	
	/**
	 * Same two-step lookup as get_power_usage, using the shared instance; returns the mode's
	 * frequency as text, e.g. "MSM8984" at TURBO gives "700.0".
	 */
	public static String getClockFrequency(String id, int mode) throws CoreException {
		Defaults deflt = null;
		for (Defaults d: getdefault().defaults) {
			if (d.getName().equals(id)) {
				deflt = d;
				break;
			}
		}
		if (null == deflt)
			throw new CoreException("No defaults found for this device");
		// The first device matching on core, technology and L2 size wins, so record order in the
		// constructor matters if two records share all three codes.
		Device dev = null;
		for (Device d : getdefault().devices) {
			if (d.getCore() == deflt.getCore()
					&& d.getTechnology() == deflt.getTechnology() &&
					d.getL2size() == deflt.getL2size()) {
				dev = d;
				break;
			}
		}
		if (dev == null)
			throw new CoreException("device not found");
		return String.valueOf(dev.getFrequency(mode));
	}
	/*
	 * Estimate the IMT slot usage (commit, stall, empty) of the threads and
	 * convert it into DMT slots using the DMT factor.
	 * USED_THREADS = DMT_TOTAL_SLOTS == 0 ? 0
	 *     : (1.00*DMT_COMMIT_SLOTS + 0.80*DMT_STALL_SLOTS + 0.00*DMT_EMPTY_SLOTS)/(DMT_TOTAL_SLOTS/NUM_THREADS)
	 */
	private SLOT_INFO pcycle_usage(int num_threads, double thread_mpps[], double thread_miss_ratio[],
			int miss_latency, double dmt_factor)
	{
		int i = 0;
		SLOT_INFO s = new SLOT_INFO();
		// The loop requires num_threads to be at most 4 and at most the length of both input
		// arrays.
		for (i=0; i<num_threads; i++) {
			double pcstalls = 0.0;
			// Demand per thread is hits plus misses weighted by the miss latency. Example: 100 at
			// miss ratio 0.02 with latency 33 gives 100*(0.98+0.66)=164.
			s.mpps_req[i] = thread_mpps[i] * (1- thread_miss_ratio[i] + thread_miss_ratio[i] * miss_latency);
			// Anything above the committed rate counts as stall slots, never below zero; 164-100
			// gives 64.
			pcstalls = (s.mpps_req[i]-(float)thread_mpps[i] > 0) ? s.mpps_req[i]-(float)thread_mpps[i] : 0;
			// Total slots are the largest num_threads*rate seen on any thread; three threads with
			// the busiest at 100 give 300.
			s.imt_total_slot = (s.imt_total_slot > (float)num_threads * (float)thread_mpps[i]) ?
					s.imt_total_slot : num_threads * thread_mpps[i];
			s.imt_commit_slot += (float)thread_mpps[i];
			s.imt_stall_slot  += pcstalls;
		}
		// Empty slots are what remains, e.g. 300-100-64=136; a high miss ratio can make this
		// negative.
		s.imt_empty_slot = s.imt_total_slot - s.imt_commit_slot - s.imt_stall_slot;
		// DMT time shrinks the IMT total by dmt_factor but never below the committed slots;
		// 300/1.33 gives about 225.6.
		if (s.imt_commit_slot > s.imt_total_slot/dmt_factor)
			s.dmt_total_slot = s.imt_commit_slot;
		else
			s.dmt_total_slot = s.imt_total_slot/dmt_factor;
		s.dmt_commit_slot = s.imt_commit_slot;
		// Non-committed DMT slots are split in the IMT stall-to-empty ratio; (225.6-100)*64/200
		// gives about 40.2 stall and 85.4 empty.
		if (s.imt_stall_slot + s.imt_empty_slot > 0)
			s.dmt_stall_slot = (s.dmt_total_slot - s.dmt_commit_slot) * s.imt_stall_slot /
					(s.imt_stall_slot + s.imt_empty_slot);
		else
			s.dmt_stall_slot = 0;
		s.dmt_empty_slot = s.dmt_total_slot - s.dmt_commit_slot - s.dmt_stall_slot;
		// Effective thread count weights stalls at 0.8: (100+0.8*40.2)/(225.6/3) gives about 1.76
		// threads.
		if (s.dmt_total_slot == 0)
			s.threads = 0;
		else {
			double weight = 1.00 * s.dmt_commit_slot + 0.80*s.dmt_stall_slot + 0.00 * s.dmt_empty_slot;
			double per_thread = s.dmt_total_slot / (float) num_threads;
			s.threads = weight/per_thread;
		}
		return s;
	}
	/*
	 * Calculate the leakage multiplier based on technology, corner and temperature
	 */
	private double get_leakage_multiplier(Device dev, Defaults deflt)
	{
		// Technology comes from the device; corner and temperature come from the chip defaults.
		int technology = dev.getTechnology();
		int processor_corner = deflt.getCorner();
		double temperature = deflt.getTemperature();
		// Stays -1 when the technology or corner matches no branch, and that value then scales all
		// leakage terms.
		double leakage_multiplier = -1;

		// Each branch is a quartic in temperature. For 20nm at TT and 25 degrees it gives about
		// 1.004, and the 28nm TT curve gives about 1.000 there.
		if ( ( technology == T20NM_SOC ) || ( technology == T40NM ) || (technology == T16NM_FF) ) {
			if ( processor_corner == SSG )
				leakage_multiplier = (1.482e-08 * dpow(temperature,4.0)) + (3.68e-07* dpow(temperature,3)) + (7.097e-05* dpow(temperature,2)) + (0.003718* temperature) + (0.06745);

			else if ( processor_corner == TT )
				leakage_multiplier = (2.883e-08* dpow(temperature,4)) + (2.828e-06* dpow(temperature,3)) + (0.0003066* dpow(temperature,2)) + (0.01623* temperature) + (0.3515);

			else if ( processor_corner == FFG )
				leakage_multiplier = (4.09e-08* dpow(temperature,4)) + (1.382e-05* dpow(temperature,3)) + (0.001563* dpow(temperature,2)) + (0.09628* temperature) + (2.505);
		} else if ( technology == T28NM_LP ) {

			if ( processor_corner == SSG )
				leakage_multiplier = (2.938e-08* dpow(temperature,4)) + (-4.247e-09* dpow(temperature,3)) + (9.113e-05* dpow(temperature,2)) + (0.005386* temperature) + (0.09043);

			else if ( processor_corner == TT )
				leakage_multiplier = (5.046e-08* dpow(temperature,4)) + (2.606e-06* dpow(temperature,3)) + (0.000326* dpow(temperature,2)) + (0.01694* temperature) + (0.31232);

			else if ( processor_corner == FFG )
				leakage_multiplier = (7.096e-08* dpow(temperature,4)) + (1.17e-05* dpow(temperature,3)) + (0.001228* dpow(temperature,2)) + (0.06869* temperature) + (1.606);
		} else if ( technology == T28NM_HPM) {

			// Uses the same coefficients as T28NM_LP, so the two technologies give equal
			// multipliers.
			if ( processor_corner == SSG )
				leakage_multiplier = (2.938e-08* dpow(temperature,4)) + (-4.247e-09* dpow(temperature,3)) + (9.113e-05* dpow(temperature,2)) + (0.005386* temperature) + (0.09043);

			else if ( processor_corner == TT )
				leakage_multiplier = (5.046e-08* dpow(temperature,4)) + (2.606e-06* dpow(temperature,3)) + (0.000326* dpow(temperature,2)) + (0.01694* temperature) + (0.31232);

			else if ( processor_corner == FFG )
				leakage_multiplier = (7.096e-08* dpow(temperature,4)) + (1.17e-05* dpow(temperature,3)) + (0.001228* dpow(temperature,2)) + (0.06869* temperature) + (1.606);
		}
		return leakage_multiplier;
	}
	
	/**
	 * Looks up the chip and its device, then models the load as one thread running mpps/1e6. The
	 * other three thread entries are zero, so only thread 0 contributes.
	 */
	public double get_power_usage(String id, int mode,
			long mpps, long packets,
			long axi_accesses, long inst_slot0, long inst_slot1,
			long inst_slot2, long inst_slot3) throws CoreException {
		double power = 0.0;
		Defaults deflt = null;
		for (Defaults d: defaults) {
			if (d.getName().equals(id)) {
				deflt = d;
				break;
			}
		}
		if (null == deflt)
			throw new CoreException("No defaults found for this device");
		Device dev = null;
		for (Device d : devices) {
			if (d.getCore() == deflt.getCore()
					&& d.getTechnology() == deflt.getTechnology() &&
					d.getL2size() == deflt.getL2size()) {
				dev = d;
				break;
			}
		}
		if (dev == null)
			throw new CoreException("device not found");
		long total_insts;
		// A zero packet count becomes 1 so that the two divisions below stay finite.
		if (0 == packets)
			packets = 1;
			
		total_insts = inst_slot0 + inst_slot1 + inst_slot2 + inst_slot3;
		double thread_mpps [] = new double[]{mpps/1e6, 0, 0, 0};
		// Miss ratio is AXI accesses per packet, e.g. 20 accesses over 1000 packets gives 0.02.
		double thread_mr[] = new double[]{(double)axi_accesses/packets, 0, 0, 0};
		// average instructions per packet
		double average_ipp = (double)total_insts / packets;
		// Active power is computed before leakage, but the two are independent: each reads only
		// dev, deflt and mode.
		power = get_active_power(deflt,
				dev, mode, thread_mpps, thread_mr, average_ipp);
		power += get_leakage_power(dev,
				deflt, mode);
		return power;
	}
	/*-------------------------
	 *  Calculate the ACTIVE power.
	 *  The slot usage is computed in IMT slots and converted into DMT runtime
	 *  using the DMT factor.  Stalled slots count less than committed ones.
	 *------------------------*/
	private double get_active_power(Defaults deflt, Device dev, int mode,
			double thread_mpps[], double thread_miss_ratio[],
			double average_ipp) {
		double vdd_q6_active_power			= 0.0;
		double vdd_chip_active_power		= 0.0;
		double vdd_mem_active_power		= 0.0;
		SLOT_INFO imt_dmt_slots = null;
		double power_used_1_thread = 0.0;
    	double power_used_all_thread = 0.0;
    	double single_pcycle_power = 0.0;
    	double power_eff_pcycle = 0.0;
    	double run_time = 0.0;
    	int miss_latency = deflt.getL2miss_latency();
    	double dmt_factor = deflt.getDmt_factor();
    	double frequency = dev.getFrequency(mode);
    	double vdd_q6 = dev.getVdd_q6(mode);
    	double vdd_mem = deflt.getVdd_mem_power();
    	double vdd_chip = dev.getVdd_chip(mode);
    	
    	imt_dmt_slots = pcycle_usage(dev.num_threads, thread_mpps, thread_miss_ratio, miss_latency, dmt_factor);
		// Interpolates linearly between the dhrystone figure at 2.8 instructions per packet and
		// the FIR figure at 4.0, extrapolating outside that range. For the MSM8974 device, 3.4
		// gives 46.7+(15.1/1.2)*0.6=54.25.
		power_used_1_thread = dev.imt_dhrystome_1_thread+(((dev.imt_fir_1_thread)-(dev.imt_dhrystome_1_thread))/(4.0-2.8))*(average_ipp-2.8);
		power_used_all_thread = dev.imt_dhrystome_all_thread+((dev.imt_fir_all_thread-dev.imt_dhrystome_all_thread)/(4-2.8))*(average_ipp-2.8);
		// Power is assumed to be linear from N=1 to N=dev.num_threads
		// Power=[(Power_N - Power_1) / (N-1)]*N + [Power_1 - (Power_N-Power_1)/(N-1)]
		power_eff_pcycle = ((power_used_all_thread-power_used_1_thread)/(dev.num_threads-1));
		// Equals the one-thread figure at 1 thread and the all-thread figure at num_threads
		// threads. Every shown device has 2 to 4 threads, which keeps the divisor above zero.
		single_pcycle_power = (power_eff_pcycle*imt_dmt_slots.threads)+(power_used_1_thread-power_eff_pcycle);
		// scale by frequency and by the square of the voltage relative to the characterised point
		single_pcycle_power = (frequency / dev.core_frequency) * dpow(vdd_q6 / dev.logic_voltage, 2.0) * single_pcycle_power;
		// Run time is DMT slots over the mode frequency. Before this, the MSM8974 device at NORMAL
		// was scaled by (505/400)*(0.8625/0.90)^2, about 1.16.
		run_time = (imt_dmt_slots.dmt_total_slot / frequency);

		vdd_q6_active_power = run_time * single_pcycle_power;
		// Chip active power is the all-wait figure scaled by the squared voltage ratio; with both
		// supplies at 0.90 it is all_wait_mode unchanged.
		vdd_chip_active_power = dpow(vdd_chip / dev.logic_voltage, 2.0) * dev.all_wait_mode;
		// Memory active power is a fixed fraction of core active power, taken from the chip
		// defaults (0.01 in every entry) rather than from the device's vdd_mem table.
		vdd_mem_active_power = vdd_mem * vdd_q6_active_power;
		return vdd_q6_active_power + vdd_chip_active_power + vdd_mem_active_power;
	}
	/*
	 * Calculate the core, mem and misc (chip) leakage power for this operating point
	 */
	private double get_leakage_power(
			Device dev, Defaults deflt, int mode
			)
	{
		// Leakage scales with the cube of each supply's ratio to its reference voltage, multiplied
		// by the temperature multiplier.
		int l2state = deflt.getL2state();
		double vdd_q6 = dev.getVdd_q6(mode);
		double vdd_chip = dev.getVdd_chip(mode);
		double vdd_mem = dev.getVdd_mem(mode);
		double vdd_q6_leakage_power	= 0.0;
		double vdd_chip_leakage_power	= 0.0;
		double vdd_mem_leakage_power		= 0.0;
		double lmultiplier = get_leakage_multiplier(dev,deflt);
		// Example: MSM8974 at NORMAL gives (0.8625/0.90)^3*3.41, about 3.00, at a multiplier of 1.
		vdd_q6_leakage_power			= lmultiplier * dpow(vdd_q6/dev.logic_voltage,3.0) * dev.vdd_q6_leakage;
		vdd_chip_leakage_power		= lmultiplier * dpow(vdd_chip/dev.logic_voltage,3.0) * dev.vdd_chip_leakage;

		// Only one memory leakage figure applies, chosen by the L2 state; memory voltage is
		// compared against mem_voltage, not logic_voltage.
		if ( l2state == L2_ACTIVE ) {
			vdd_mem_leakage_power		= lmultiplier * dpow(vdd_mem/dev.mem_voltage,3.0) * dev.vdd_mem_active_leakage;
		} else if ( l2state == L2_SLEEP ) {
			vdd_mem_leakage_power		= lmultiplier * dpow(vdd_mem/dev.mem_voltage,3.0) * dev.vdd_mem_sleep_leakage;
		} else if ( l2state == L2_OFF ) {
			vdd_mem_leakage_power		= lmultiplier * dpow(vdd_mem/dev.mem_voltage,3.0) * dev.vdd_mem_off_leakage;
		}
		return vdd_q6_leakage_power + vdd_chip_leakage_power + vdd_mem_leakage_power;
	}
	/**
	 * Creates the shared instance on first call and returns the same one afterwards;
	 * getClockFrequency relies on it.
	 */
	public static Power getdefault() {
		if (power == null) {
			power = new Power();
		}
		return power;
	}
    /**
     * Null until the first getdefault call.
     */
    static Power power = null;
	/**
	 * Returns the names in table order; each is a valid id for get_power_usage and
	 * getClockFrequency.
	 */
	public String[] getDevices() {
		int i = 0;
		String devices[] = new String[defaults.length];
		for (Defaults d: defaults)
		{
			devices[i++] = d.getName();
		}
		return devices;
	}
	/**
	 * The position of each name is the mode number that the power and frequency queries take.
	 */
	public String[] getModes() {
		return new String[] {"SVS2", "SVS", "NORMAL", "TURBO", "SUPER_TURBO"};
	}
    
}
