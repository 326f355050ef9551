package com.jalvanor.pawz.graphall.server;

import java.util.ArrayList;

/**
 * Decodes the record types of one binary file into per-record double arrays. The inner record
 * classes share the outer finterval, invert_finterval, pinterval and instanceList.
 */
public class ReaderVMS_PMD
    extends Reader
{
  private ArrayList instanceList = null;
  /**
   * The record classes read this at decode time, so it must be set before any read(). A zero value
   * makes the divisions yield infinity or NaN rather than throw.
   */
  public float finterval;
  /**
   * Multiplier that the scs and icmp records apply in place of dividing by finterval.
   */
  public double invert_finterval;
  /**
   * Receives the header of the record that follows a run of instance records.
   */
  public pmd_interval_rec pinterval;

  public class pmd_scs_rec
      extends pmd_header_rec
  {
    public String portname;
    public String remotenode;
    public int n_count;
    double[] values;

    /**
     * values is sized by the caller. An n smaller than read() needs throws
     * ArrayIndexOutOfBoundsException.
     */
    pmd_scs_rec(BinFile b, int n)
    {
    pmdfile = b;
    portname = "";
    remotenode = "";
    values = new double[n];
  }

    /**
     * Adds one name per record while the next header is type 11. Names already in instanceList are
     * not added to list.
     */
    void get_instance_names(ArrayList list) throws MyException
    {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      // Names take the form remotenode-portname, so remote node B and port A1 give "B-A1".
      String iname = remotenode + "-" + portname;
      if (!instanceList.contains(iname) && iname.length() > 0)
        list.add(iname);
      readheader();
      if (rec_type == 11)
        ;
      else
        bhave_instances = false;
    }
    // The header just read belongs to the first record that is not type 11. Passing it on lets the
    // caller carry on from that record.
    pinterval.remain_size = remain_size;
    pinterval.rec_type = rec_type;
  }

  /**
   * Reads records until a name matches, ignoring case. On a match, values holds that record and
   * the next header has already been read. False means the run of type-11 records ended without a
   * match.
   */
  boolean get_instance_data(String instance_name) throws MyException
  {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      String i_name = remotenode + "-" + portname;
      if (instance_name.equalsIgnoreCase(i_name))
      {
        readheader();
        pinterval.remain_size = remain_size;
        return true;
      }
      readheader();
      if (rec_type == 11)
        ;
      else
        bhave_instances = false;
    }
    pinterval.remain_size = remain_size;
    pinterval.rec_type = rec_type;
    return false;
  }

    /**
     * Fixed layout of 76 bytes: a sample count, 13 four-byte counters, a 4-byte port name and a
     * 16-byte remote node name. n must be at least 13.
     */
    int read() throws MyException
    {
      int size = 0;
      int count = 0;

      readextended();

      /* sample count, not used */
      pmdfile.readLong(4);
      // Counted although discarded, so the trailing skip stays in step with the record.
      size += 4;

      count = 0;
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

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      // Values 4 and 5 are also divided by 1024, e.g. raw 4096 with invert_finterval 0.5 gives
      // 2.0.
      values[count] /= 1024.;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      values[count] /= 1024.;
      size += 4;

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

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;
      portname = pmdfile.readString(4).trim();
      size += 4;

      int max_len = 16;
      remotenode = pmdfile.readString(max_len).trim();
      size += max_len;

      // Bytes beyond the decoded fields are skipped. If the record is shorter than the 76 bytes
      // read, nothing is skipped and the stream is not moved back.
      int xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
      return 1;
    }
  }


  /**
   * The record body is not decoded, so instances are known only by position.
   */
  public class pmd_instance_rec
      extends pmd_header_rec
  {
    public int n_count;

    pmd_instance_rec(BinFile b)
    {
    pmdfile = b;
  }

    /**
     * n_count is never reset, so numbering starts at 1 for the first record this object reads and
     * continues across calls.
     */
    void get_instance_names(ArrayList list) throws MyException
    {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      String iname = "instancename-" + n_count;
      if (!instanceList.contains(iname))
        list.add(iname);
      readheader();
      // Type 1 marks another record of this kind; any other type ends the run.
      if (rec_type == 1)
        ;
      else
        bhave_instances = false;
    }
    pinterval.remain_size = remain_size;
  }

  boolean get_instance_data(String instance_name) throws MyException
  {
    boolean bhave_instances = true;
    while (bhave_instances)
    {
      read();
      n_count++;
      String i_name = "process-" + n_count;
      if (instance_name.equalsIgnoreCase(i_name))
      {
        readheader();
        pinterval.remain_size = remain_size;
        pinterval.rec_type = rec_type;
        return true;
      }
      readheader();
      if (rec_type == 1)
        ;
      else
        bhave_instances = false;
    }
    pinterval.rec_type = rec_type;
    pinterval.remain_size = remain_size;
    return false;
  }

    int read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      /* the record body is not decoded, skip all of it */
      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
      return 1;
    }
  }

  /**
   * read() fills 24 values from 100 bytes, so n must be at least 24.
   */
  public class pmd_xqp_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_xqp_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int open_fileid = 0;
      int xsize = 0;
      long samples;
      int count = 0;

      readextended();

      samples = pmdfile.readLong(4);
      size += 4;

      count = 0;
      values[count] = pmdfile.readLong(4);
      // Counters are divided by finterval to give per-interval rates.
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 1 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 2 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 3 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 4 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 5 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 6 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 7 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 8 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 9 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 10*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 11*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 12*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 13*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 14*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 15*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 16*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 17*/
      values[count] = pmdfile.readLong(4);
      // Value 17 is averaged over the sample count instead of finterval. samples is not checked,
      // so a zero gives infinity or NaN rather than an exception.
      values[count] /= (double) samples;
      size += 4;

      count++; /* 18*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 19*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 20*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 21*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 22*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 23*/
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

  /**
   * read() consumes 76 bytes and fills 15 values, so n must be at least 15.
   */
  public class pmd_xfc_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_xfc_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;
      int count = 0;
      long samples;

      readextended();

      samples = pmdfile.readLong(4);
      size += 4;
      // Keeps the per-sample averages of values 1 to 3 and 10 from dividing by zero.
      if (samples <= 0)
        samples = 1;

      pmdfile.skip(4); /* unused field */
      size += 4;

      pmdfile.skip(4); /* unused field */
      size += 4;

      count = 0; /* 0 */
      values[count] = pmdfile.readLong(4);
      // Value 0 is only scaled by 1024, not averaged over samples.
      values[count] /= 1024.;
      size += 4;

      count++; /* 1 */
      values[count] = pmdfile.readLong(4);
      // Example: raw 4096 over 2 samples gives 4096 / 2 / 1024 = 2.0.
      values[count] = values[count] / samples / 1024.;
      size += 4;

      count++; /* 2 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / samples / 1024.;
      size += 4;

      count++; /* 3 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / samples / 1024.;
      size += 4;

      count++; /* 4 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      int total_reads_id = count;
      size += 4;

      count++; /* 5 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 6 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;
      int read_hits_id = count;

      count++; /* 7 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 8 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 9 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 10 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) samples;
      size += 4;

      count++; /* 11, 12 */
      values[count++] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      int temp = 12;
      // The skipped bytes are added to size so the trailing skip is computed from the right
      // offset.
      pmdfile.skip(temp); //skip 12
      size += temp;

      count++; /* 13 */
      values[count] = pmdfile.readLong(4);
      values[count] = values[count] / finterval;
      size += 4;

      count++; /* 14 */
      // Derived, not read: total reads minus read hits, both already per-interval rates, e.g. 50 -
      // 30 = 20. Both indices are filled earlier in this same read.
      values[count] = values[total_reads_id] - values[read_hits_id];

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

  /**
   * Five raw counters kept unscaled, taking 24 bytes with the sample count, so n must be at least
   * 5.
   */
  public class pmd_decnet_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_decnet_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      /* sample count, not used */
      pmdfile.readLong(4);
      size += 4;

      int count = 0;  /* 0 */
      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      values[count++] = pmdfile.readLong(4);
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }

  }

  /**
   * read() fills 28 values from 132 bytes, so n must be at least 28.
   */
  public class pmd_icmp_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_icmp_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      pmdfile.skip(4);
      size += 4;

      pmdfile.skip(4);
      size += 4;

      pmdfile.skip(4);
      size += 4;

      int count = 0; /* 0 */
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

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      // Skipped fields still count toward size, but the value index does not advance for them.
      pmdfile.skip(4);
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      count++;
      values[count] = pmdfile.readLong(4);
      values[count] *= invert_finterval;
      size += 4;

      pmdfile.skip(4);
      size += 4;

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

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }

  /**
   * read() fills 21 values from 88 bytes, so n must be at least 21.
   */
  public class pmd_ip_rec
      extends pmd_header_rec
  {
    int n_fields;
    double[] values;

    pmd_ip_rec(BinFile b, int n)
    {
    pmdfile = b;
    n_fields = n;
    values = new double[n];
  }

    void read() throws MyException
    {
      int size = 0;
      int xsize = 0;

      readextended();

      /* values 0 and 1 accumulate sums of some of the fields below */
      int count = 0; /* 0 */
      // Reset on every read because the sums below add into them.
      values[count] = 0.;
      count++; /* 1 */
      values[count] = 0.;

      pmdfile.skip(4);
      size += 4;

      count++; /* 2 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 3 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 4 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      pmdfile.skip(4);
      size += 4;

      pmdfile.skip(4);
      size += 4;

      count++; /* 5 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 6 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 7 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 8 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      // Sums are added after the division so they share the per-interval units. Value 0 ends as
      // values 8 + 13 and value 1 as values 8 + 9 + 11 + 12, e.g. 10 and 2 give value 0 = 12.
      values[0] += values[count];
      values[1] += values[count];

      count++; /* 9 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      values[1] += values[count];
      size += 4;

      count++; /* 10 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 11 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      values[1] += values[count];
      size += 4;

      count++; /* 12 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      values[1] += values[count];
      size += 4;

      count++; /* 13 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      values[0] += values[count];

      count++; /* 14 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 15 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 16 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 17 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 18 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 19 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      count++; /* 20 */
      values[count] = pmdfile.readLong(4);
      values[count] /= (double) finterval;
      size += 4;

      xsize = remain_size - size;
      if (xsize > 0)
        pmdfile.skip(xsize);
    }
  }
}
