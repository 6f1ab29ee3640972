/*
 * Groups short constants whose names spell their own hex values, so cmd0x100 is 256 and
 * subcmd0x102 is 258, all well within short range; nothing here ties a cmd value to particular
 * subcmd values.
 */
package jd.wjlogin_sdk.util;

public class Command {
	public static final short cmd0x0 = 0x0;
	public static final short cmd0x1 = 0x1;
	public static final short cmd0x100 = 0x100;
	public static final short cmd0x2 = 0x2;
	public static final short cmd0x3 = 0x3;
	public static final short cmd0x4 = 0x4;
	public static final short cmd0x5 = 0x5;
	public static final short cmd0x7 = 0x7;
	public static final short cmd0x8 = 0x8;
	public static final short cmd0xb = 0xb;
	public static final short cmd0xe = 0xe;

	/**
	 * The subcmd values share numbers with the cmd values, such as 0x1, 0xe and 0x100, so a bare
	 * number cannot show which set it came from.
	 */
	public static final short subcmd0x0 = 0x0;
	public static final short subcmd0x1 = 0x1;
	public static final short subcmd0x2 = 0x2;
	public static final short subcmd0x3 = 0x3;
	public static final short subcmd0x4 = 0x4;
	public static final short subcmd0x5 = 0x5;
	public static final short subcmd0x6 = 0x6;
	public static final short subcmd0x7 = 0x7;
	public static final short subcmd0x8 = 0x8;
	public static final short subcmd0x9 = 0x9;
	public static final short subcmd0xa = 0xa;
	public static final short subcmd0xb = 0xb;
	public static final short subcmd0xc = 0xc;
	public static final short subcmd0xd = 0xd;
	public static final short subcmd0xe = 0xe;
	public static final short subcmd0xf = 0xf;
	public static final short subcmd0x100 = 0x100;
	public static final short subcmd0x101 = 0x101;
	public static final short subcmd0x102 = 0x102;
}
