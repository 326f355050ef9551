package com.jalvanor.pawz.graphall.server;

import java.util.ArrayList;

/**
 * Reads a binary performance file record by record. Every record reader sizes its reads from
 * remain_size and skips any bytes it does not parse.
 */
public class ReaderVMS_PMD extends Reader
{
	// instance variables
	public boolean bIsAlpha = false;	// Type of cpu
	/**
	 * Multiplier applied to raw interval counts in the process and disk read methods.
	 */
	public double invert_finterval;

	// Interval record that receives the last header read by the inner records
	public pmd_interval_rec pinterval;  // Interval record
	// Saved lists
	private ArrayList instanceList = null;

	// ------------------------------------------------------------------------------------------------
	// Inner class pmd_cpu_rec extends pmd_header_rec reads the cpu record
	public class pmd_cpu_rec extends pmd_header_rec {
		public int cpu_id;
		public int n_processors;
		public double kernel;
		public double user;
		public double supervisor;
		public double executive;
		public double istack;
		public double mpsync;
		public double idle;
		public double util;
		public double total;

		public double ave_kernel;
		public double ave_user;
		public double ave_supervisor;
		public double ave_executive;
		public double ave_istack;
		public double ave_mpsync;
		public double ave_idle;
		public double ave_util;
		public double ave_total;

		pmd_cpu_rec(BinFile b) {
			pmdfile = b;
			n_processors = 1;
		}

		// Add instance names to the given list and advance to next non cpu record
		void get_instance_names(ArrayList list) throws MyException {
			boolean bhave_cpus = true;
			n_processors = 0;
			while (bhave_cpus) {
				read();
				n_processors++;
				String cpuname = "CPU-" + cpu_id;
				// Names are checked against instanceList, not against list. A CPU id repeated
				// within one pass is therefore added each time it appears.
				if (!instanceList.contains(cpuname)) {
					list.add(cpuname);
				}
				readheader();
				// Only type 10 continues the scan. The header that ends it is kept in pinterval
				// for the caller.
				if (rec_type != 10) {
					bhave_cpus = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
		}

		// Read cpu records until target instance is found, or until a new type record
		boolean get_instance_data(String instance_name) throws MyException {
			boolean bhave_cpus = true;
			while (bhave_cpus) {
				read();
				n_processors++;
				String cpu_name = "CPU-" + cpu_id;
				if (instance_name.equalsIgnoreCase(cpu_name)) {
					// We have found the requested instances cpu data so return
					readheader();
					// Store the record size into the interval record
					pinterval.remain_size = remain_size;
					return true;
				}
				readheader();
				if (rec_type != 10) {
					bhave_cpus = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
			return false;
		}

		// Read all cpu records averaging all processors
		void average_cpu() throws MyException {
			ave_kernel = 0.0D;
			ave_user = 0.0D;
			ave_supervisor = 0.0D;
			ave_executive = 0.0D;
			ave_istack = 0.0D;
			ave_mpsync = 0.0D;
			ave_idle = 0.0D;
			ave_util = 0.0D;
			n_processors = 0;
			boolean bhave_cpus = true;
			while (bhave_cpus) {
				read();
				// Every CPU record counts toward the divisor, so each field below ends as the mean
				// over all processors.
				n_processors++;
				// CPU utilization
				ave_kernel = ave_kernel + kernel;
				ave_user = ave_user + user;
				ave_supervisor = ave_supervisor + supervisor;
				ave_executive = ave_executive + executive;
				ave_istack = ave_istack + istack;
				ave_mpsync = ave_mpsync + mpsync;
				ave_idle = ave_idle + idle;
				ave_util = ave_util + util;
				readheader();
				if (rec_type != 10) {
					bhave_cpus = false;
				}
			}
			if (n_processors <= 0) {
				n_processors = 1;
			}
			ave_kernel = ave_kernel / n_processors;
			ave_user = ave_user / n_processors;
			ave_supervisor = ave_supervisor / n_processors;
			ave_executive = ave_executive / n_processors;
			ave_istack = ave_istack / n_processors;
			ave_mpsync = ave_mpsync / n_processors;
			ave_idle = ave_idle / n_processors;
			ave_util = ave_util / n_processors;
			// Skip the rest of the record
			pmdfile.skip(remain_size);
		}


		// Read a single cpu record data from the file
		int read() throws MyException {
			int size = 0;

			readextended();

			cpu_id = (int) pmdfile.readInt(4);
			size += 4;
			// The flags are read only to advance past them.
			pmdfile.readInt(4);   // cpu flags
			size += 4;
			kernel = pmdfile.readInt(4);  // kernel mode
			size += 4;
			executive = pmdfile.readInt(4);  // executive mode
			size += 4;
			supervisor = pmdfile.readInt(4);  // supervisor mode
			size += 4;
			user = pmdfile.readInt(4);   // user mode
			size += 4;
			istack = pmdfile.readInt(4);  // Interrupt stack
			size += 4;
			mpsync = pmdfile.readInt(4); // mpsync wait
			size += 4;
			idle = pmdfile.readInt(4);  // idle wait
			size += 4;
			total = user + executive + supervisor + kernel + mpsync + istack + idle;
			// An all-zero record would divide by zero, so the total becomes 1 and every percentage
			// comes out as 0.
			if (total <= 0D) {
				total = 1.0D;
			}
			// Convert the raw counts to percentages of the total
			double dtemp = istack;
			// Same as 100 * istack / total, written as a complement. With total 200 and a raw
			// istack of 50: 100 - 100 * 150 / 200 = 25.
			istack = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = mpsync;
			mpsync = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = kernel;
			kernel = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = supervisor;
			supervisor = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = executive;
			executive = 100.0D - (100.0D * (total - dtemp) / total);
			dtemp = user;
			user = 100.0D - (100.0D * (total - dtemp) / total);
			// Must run before idle is converted below, because it needs idle as a raw count. With
			// total 200 and idle 120, util is 40.
			util = 100.0D * (total - idle) / total;
			dtemp = idle;
			idle = 100.0D - (100.0D * (total - idle) / total);

			// read consumes 36 bytes after the extended header. Anything beyond that in
			// remain_size is skipped so the next header lines up.
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}
	}   // end class pmd_cpu_rec

	// ----------------------------------------------------------------------------------
	// Inner class pmd_process_rec extends pmd_header_rec reads the process record
	public class pmd_process_rec extends pmd_header_rec {

		public String processname;
		public String ttyname;
		public String username;
		public String accountname;
		public String imagename;
		public int n_count = 0;
		int sum_count = 0;
		double[] values = null;
		double[] sum_values = null;

		pmd_process_rec(BinFile b, int n) {
			pmdfile = b;
			values = new double[n];
			sum_values = new double[n];
			for (int i = 0; i < n; i++) {
				sum_values[i] = 0D;
			}
		}

		// Add instance names to the given list
		void get_instance_names(ArrayList list, int str_id) throws MyException {
			boolean bhave_instances = true;
			while (bhave_instances) {
				read_names();
				n_count++;
				String iname = "";
				switch (str_id) {
				case 0:
					iname = processname;
					break;
				case 1:
					iname = username;
					break;
				case 2:
					iname = imagename;
					break;
				default:
					iname = "";
					break;
				}
				// Empty names are never listed, and a str_id outside 0 to 2 lists nothing.
				if (!instanceList.contains(iname) && iname.length() > 0) {
					list.add(iname);
				}
				// Get next header so we can check type
				boolean nextrec = false;
				// Headers of any type other than 1 or 17 are skipped whole. Type 1 continues the
				// scan; type 17 ends it. The scan stops only at one of these two types.
				while (!nextrec) {
					readheader();
					if (rec_type != 1 && rec_type != 17) {
						pmdfile.skip(remain_size);
					}
					else {
						nextrec = true;
					}
				}
				if (rec_type != 1) {
					bhave_instances = false;
				}
			}
			// Store the last record read
			pinterval.rec_type = rec_type;
			pinterval.remain_size = remain_size;
		}

		// Read process records until a new type record, summing the data of the matching instances
		boolean get_instance_data(String instance_name, int rectype) throws MyException {
			boolean bhave_instances = true;
			boolean found_it = false;
			while (bhave_instances) {
				read();
				n_count++;
				String i_name;
				switch (rectype) {
				case 0:
					i_name = processname;
					break;
				case 1:
					i_name = username;
					break;
				case 2:
					i_name = imagename;
					break;
				default:
					i_name = "";
					break;
				}
				if (instance_name.equalsIgnoreCase(i_name)) {
					// We have found one of the requested instances so add its data to the sums
					found_it = true;
					for (int i = 0; i < values.length; i++) {
						sum_values[i] = sum_values[i] + values[i];
					}
					sum_count++;
				}   // end if process name matches
				// Null out the old names
				processname = null;
				imagename = null;
				username = null;
				// Get next header so we can check type
				boolean nextrec = false;
				// Same header walk as in get_instance_names. Only type 1 or 17 ends the inner
				// loop, and the outer loop continues only on type 1.
				while (!nextrec) {
					readheader();
					if (rec_type != 1 && rec_type != 17) {
						pmdfile.skip(remain_size);
					}
					else {
						nextrec = true;
					}
				}
				if (rec_type != 1) {
					bhave_instances = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
			return found_it;
		}


		// Read a single process record data from the file
		int read() throws MyException {
			// The fields before the names add up to 136 bytes, which is the amount read_names
			// skips. With the names and the four trailing longs, read consumes 260 bytes after the
			// extended header.
			int size = 0;
			int count = 0;

			// Read the header extended data
			readextended();
			// These values are discarded. They are read only to keep the file position in step
			// with size.
			long ltemp = pmdfile.readLong(4);  // thrp_history - skip
			size += 4;
			// LTIME BASED FIELDS
			ltemp = pmdfile.readLong(4);   // cpu_hist
			size += 4;
			ltemp = pmdfile.readLong(4);  // smpl_cpu_time
			size += 4;

			//  INT values for response time and transation rate
			int cnt_think = pmdfile.readInt(2);  // Think number of samples
			size += 2;
			int cnt_resp = pmdfile.readInt(2); // Response number of samples
			size += 2;
			// Think and Resp times may be NULL, so set to 1
			if (cnt_think <= 0) {
				cnt_think = 1;
			}
			if (cnt_resp <= 0) {
				cnt_resp = 1;
			}
			double trans_rate;  // trans/sec
			count = 0;
			values[count] = pmdfile.readLong(4);
			// create RT value in sec
			values[count] = values[count] / cnt_think / 1E7D;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / cnt_resp / 1E7D;
			size += 4;
			trans_rate = 0D;
			if (values[count] + values[count - 1] > 0) {
				// trans/sec = 1 / (think + response) time
				trans_rate = 1 / (values[count] + values[count - 1]);
			}
			ltemp = pmdfile.readLong(4);  // thrp_time
			size += 4;
			int temp = pmdfile.readInt(1);  // Number of samples for bio histogram
			size++;
			temp = pmdfile.readInt(1);  // Number of samples for cpu hystogram
			size++;
			// Number of samples over which mwset values were done
			long samples = pmdfile.readInt(2);
			size += 2;
			// mw data_num_samples may be zero
			if (samples <= 0) {
				samples = 1;
			}
			// INT diskio from bio values 2
			count++;
			values[count] = pmdfile.readLong(4);
			// Rates are scaled by invert_finterval. Its default is 0.0, so it must be set before
			// reading, or every scaled value comes out as 0.
			values[count] *= invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			// Add in dio
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] *= invert_finterval;
			size += 4;
			ltemp = pmdfile.readLong(4);  // bio_time
			size += 4;
			// LONG mwset values / samples  5
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			// The constant subtracted depends on bIsAlpha, so bIsAlpha must be set before any
			// process record is read.
			if (bIsAlpha) {
				values[count] = values[count] - 63D;
			}
			else {
				values[count] = values[count] - 31D;
			}
			size += 4;
			// LONG mwset values  11
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			ltemp = pmdfile.readLong(4);  // last_image_time
			size += 4;
			ltemp = pmdfile.readLong(4);  // last_image_elapsed_time
			size += 4;
			temp = pmdfile.readInt(2);
			size += 2;
			temp = pmdfile.readInt(2);
			size += 2;

			ltemp = pmdfile.readLong(4);
			size += 4;

			// Process Name CHAR * 16
			int max_len = 16;
			String str_temp = pmdfile.readString(max_len);
			int len = str_temp.length();
			// The first character is dropped before trimming. readString must return at least one
			// character, or substring throws.
			processname = str_temp.substring(1, len).trim();
			size += max_len;

			// tty name 8
			max_len = 8;
			str_temp = pmdfile.readString(max_len);
			len = str_temp.length();
			ttyname = str_temp.substring(1, len).trim();
			size += max_len;

			// username name 12
			max_len = 12;
			username = pmdfile.readString(max_len).trim();
			size += max_len;

			// account name 8
			max_len = 8;
			accountname = pmdfile.readString(max_len).trim();
			size += max_len;

			// image name 64
			max_len = 64;
			imagename = pmdfile.readString(max_len).trim();
			size += max_len;

			// LONG values / samples, only reported for Alpha
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			// On non-Alpha the value is still read so the offsets stay in step. Only the stored
			// result is zeroed.
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			if (!bIsAlpha) {
				values[count] = 0.0D;
			}
			size += 4;

			// Transaction rate
			count++;
			// This slot needs no bytes from the file, so size stays unchanged. The values array
			// must hold at least 28 entries (indexes 0 to 27), or the writes run past its end.
			values[count] = trans_rate;

			// Skip past any extra data
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}   // end read


		// Read a single process record name data from the file
		int read_names() throws MyException {
			int size = 0;

			readextended();
			processname = null;
			ttyname = null;
			accountname = null;
			imagename = null;
			// Skips the same 136 bytes of numeric fields that read parses, reaching the name
			// fields directly.
			pmdfile.skip(136);
			size = 136;

			// Process Name CHAR * 16
			int max_len = 16;
			String str_temp = pmdfile.readString(max_len);
			int len = str_temp.length();
			processname = str_temp.substring(1, len).trim();
			size += max_len;

			// tty name CHAR * 8
			max_len = 8;
			str_temp = pmdfile.readString(max_len);
			len = str_temp.length();
			ttyname = str_temp.substring(1, len).trim();
			size += max_len;

			// username name CHAR * 12
			max_len = 12;
			username = pmdfile.readString(max_len).trim();
			size += max_len;

			// account name 8
			max_len = 8;
			accountname = pmdfile.readString(max_len).trim();
			size += max_len;

			// image name 64
			max_len = 64;
			imagename = pmdfile.readString(max_len).trim();
			size += max_len;

			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}
	}   // end class pmd_process_rec

	// --------------------------------------------------------------------------------------------------------------------
	// Inner class pmd_disk_rec extends pmd_header_rec reads the disk record
	public class pmd_disk_rec extends pmd_header_rec {
		public String diskname;
		public String volumename;
		public String hostname;
		public String disktype;
		public int n_count = 0;

		// Disk values as read in
		double[] values = null;

		pmd_disk_rec(BinFile b, int n) {
			pmdfile = b;
			values = new double[n];
			for (int i = 0; i < n; i++) {
				values[i] = 0.0D;
			}
		}

		// Add instance names to the given list and advance to next non disk record
		void get_instance_names(ArrayList list, int dtype) throws MyException {
			boolean bhave_instances = true;
			while (bhave_instances) {
				read_names();
				n_count++;
				// Read and check the instance name
				String iname;
				if (dtype == 0) {
					iname = diskname;
				}
				else {
					iname = volumename;
				}
				// Names are deduplicated against instanceList, not against list.
				if (!instanceList.contains(iname) && iname != null) {
					list.add(iname);
				}
				// Get next header so we can check type
				readheader();
				// Check the record type
				if (rec_type != 3) {
					bhave_instances = false;
				}
			}   // End while
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
		}


		// Read disk records until target instance is found, or until a new type record
		// If not found store the last record read in the interval record
		boolean get_instance_data(String instance_name, int dtype) throws MyException {
			boolean bhave_instances = true;
			while (bhave_instances) {
				read();
				n_count++;
				// If instance name matches
				String i_name;
				if (dtype == 0) {
					i_name = diskname;
				}
				else {
					i_name = volumename;
				}
				if (instance_name.equalsIgnoreCase(i_name)) {
					// We have found the requested instances disk data so return
					// Read the next header and return
					readheader();
					// Store the record size into the interval record
					pinterval.remain_size = remain_size;
					pinterval.rec_type = rec_type;
					return true;
				}
				// Get next header so we can check type. Exit when next type != disk type
				readheader();

				if (rec_type != 3) {
					bhave_instances = false;
				}
			}
			// Store the last record read
			pinterval.remain_size = remain_size;
			pinterval.rec_type = rec_type;
			return false;
		}


		// Read a single disk record data from the file
		int read() throws MyException {
			// This method fills indexes 0 to 22, so values must hold at least 23 entries. The 64
			// bytes before the disk name match the skip in read_names.
			int size = 0;
			int count = 0;
			readextended();
			count = 0;
			values[count] = pmdfile.readLong(4);  //  io
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // sectors
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // reads
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // readhits
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // rerhiter
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);  // Read wait time msec
			size += 4;
			values[count] = values[count] * invert_finterval;
			count++;
			values[count] = pmdfile.readLong(4);  // Read service time msec
			size += 4;
			values[count] = values[count] * invert_finterval;
			count++;
			values[count] = pmdfile.readLong(4);  // writes
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);   // wrhits
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);   // wrhiter
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;  // Write wait time msec
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;  // Write service time msec
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;

			// Read the disk name - not always null terminated
			// Disk Name CHAR * 20
			int max_len = 20;
			diskname = pmdfile.readString(max_len).trim();
			size += max_len;
			// Host name CHAR * 12
			max_len = 12;
			hostname = pmdfile.readString(max_len).trim();
			size += max_len;

			// Number of samples over which mvset values were done
			long samples = pmdfile.readLong(4);
			size += 4;

			// mw set data_num_samples may be zero
			if (samples <= 0) {
				samples = 1;
			}

			// LONG mwset values / samples
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;
			// An average busy fraction of 0.3 is stored as 30 percent.
			values[count] = values[count] * 100D; // Set to % of elapsed time
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] / (double) samples;  // Average number of disk queue entires
			size += 4;
			// Four bytes that are not used, skipped to keep the offsets aligned.
			pmdfile.skip(4);
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			values[count] = values[count] * invert_finterval;
			size += 4;
			// DISK_TYPE CHAR * 16
			max_len = 16;
			disktype = pmdfile.readString(max_len).trim();
			size += max_len;
			// Volume name CHAR * 12
			max_len = 12;
			volumename = pmdfile.readString(max_len).trim();
			size += max_len;

			count++;
			values[count] = pmdfile.readLong(4);
			double avail = values[count];
			size += 4;
			count++;
			values[count] = pmdfile.readLong(4);
			size += 4;
			count++;
			// Next item is interval used
			values[count] = values[count - 1] - values[count - 2];
			double used = values[count];
			// Next add util calc
			count++;
			double util = (used / (used + avail)) * 100D;
			values[count] = util;

			// Some records have more data that we can deal with
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
			}   // end read


		// Read the disk names of a record
		int read_names() throws MyException {
			int size = 0;
			readextended();
			diskname = "";
			volumename = "";

			// Skip the fields before the disk name
			pmdfile.skip(64);
			size = 64;

			// Disk Name CHAR * 20
			int max_len = 20;
			diskname = pmdfile.readString(max_len).trim();
			size += max_len;

			// Host name CHAR * 12
			max_len = 12;
			hostname = pmdfile.readString(max_len).trim();
			size += max_len;

			// Skip the fields between host name and disk type
			pmdfile.skip(20);
			size += 20;

			// DISK_TYPE CHAR * 16
			max_len = 16;
			disktype = pmdfile.readString(max_len).trim();
			size += max_len;

			// Volume name CHAR * 12
			max_len = 12;
			volumename = pmdfile.readString(max_len).trim();
			size += max_len;

			// Some records have more data that we can deal with
			int xsize = remain_size - size;
			if (xsize > 0) {
				pmdfile.skip(xsize);
			}
			return 1;
		}   // end read_names
	}   // end class pmd_disk_rec


}
