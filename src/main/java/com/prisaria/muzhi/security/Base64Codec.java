/*
 * Standard Base64 encoder and decoder. The alphabet is A–Z, a–z, 0–9, '+' and '/', with '='
 * padding, held in two lookup tables that the static initializer fills once. encode cuts the input
 * into 24-bit groups of four characters and pads a trailing one or two bytes with "==" or "=".
 * decode first removes spaces, tabs, CR and LF. It then returns null for a length that is not a
 * multiple of four, for characters outside the alphabet or padding outside the last group, and for
 * padding whose unused bits are set. A null argument gives null from either method.
 */
package com.prisaria.muzhi.security;

/**
 * Base64 encoding/decoding.
 */
public final class Base64Codec
{
    private static final int DECODE_TABLE_SIZE       = 128;
    private static final int ENCODE_TABLE_SIZE       = 64;
    private static final int BITS_PER_GROUP_3        = 24;
    private static final int BITS_PER_BYTE           = 8;
    private static final int BITS_PER_GROUP_2        = 16;
    private static final int CHARS_PER_GROUP         = 4;
    /**
     * As an int, -128 is 0xFFFFFF80, so (b & SIGN_BIT_MASK) == 0 holds exactly for non-negative
     * bytes.
     */
    private static final int SIGN_BIT_MASK           = -128;

    private static char      PAD_CHAR                = '=';

    private static byte[]    DECODE_TABLE            = new byte[DECODE_TABLE_SIZE];
    private static char[]    ENCODE_TABLE            = new char[ENCODE_TABLE_SIZE];


    private static boolean isWhitespace( char ch )
    {
        return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
    }


    private static boolean isPadChar( char ch )
    {
        return ch == PAD_CHAR;
    }


    private static boolean isBase64Char( char ch )
    {
        // The ch < 128 test keeps the table index in range; '=' maps to -1, so padding is never a
        // Base64 char here.
        return ( ch < 128 && DECODE_TABLE[ch] != -1 );
    }


    /**
     * Every table slot starts at -1, so any character not set below, '=' included, reads as
     * invalid.
     */
    static
    {
        for ( int i = 0 ; i < DECODE_TABLE_SIZE ; i++ )
        {
            DECODE_TABLE[i] = -1;
        }

        for ( int i = 'Z' ; i >= 'A' ; i-- )
        {
            DECODE_TABLE[i] = (byte) ( i - 'A' );
        }

        for ( int i = 'z' ; i >= 'a' ; i-- )
        {
            DECODE_TABLE[i] = (byte) ( i - 'a' + 26 );
        }

        for ( int i = '9' ; i >= '0' ; i-- )
        {
            DECODE_TABLE[i] = (byte) ( i - '0' + 52 );
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        for ( int i = 0 ; i <= 25 ; i++ )
        {
            ENCODE_TABLE[i] = (char) ( 'A' + i );
        }

        for ( int i = 26, j = 0 ; i <= 51 ; i++, j++ )
        {
            ENCODE_TABLE[i] = (char) ( 'a' + j );
        }

        for ( int i = 52, j = 0 ; i <= 61 ; i++, j++ )
        {
            ENCODE_TABLE[i] = (char) ( '0' + j );
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }


    public static String encode( byte[] buf )
    {
        char[] output = null;
        if ( buf == null )
        {
            return null;
        }
        int numBits = buf.length * BITS_PER_BYTE;
        if ( numBits == 0 )
        {
            return "";
        }
        // The output is ceil(n/3)*4 chars; e.g. 4 bytes is 32 bits, so 1 triplet with 8 bits left,
        // giving 2 groups and 8 chars.
        int remainingBits = numBits % BITS_PER_GROUP_3;
        int numberTriplets = numBits / BITS_PER_GROUP_3;
        if ( remainingBits != 0 )
        {
            output = new char[( numberTriplets + 1 ) * CHARS_PER_GROUP];
        }
        else
        {
            output = new char[numberTriplets * CHARS_PER_GROUP];
        }

        int j = 0;
        int index = 0;
        byte highBitsForFirst;
        byte highBitsForSecond;
        for ( int i = 0 ; i < numberTriplets ; i++ )
        {
            byte input0 = buf[j++];
            byte input1 = buf[j++];
            byte input2 = buf[j++];
            byte lowBitsForSecond = (byte) ( input1 & 0xF );
            byte lowBitsForFirst = (byte) ( input0 & 3 );
            byte highBitsForThird;
            // shifting a negative byte sign-extends, so the copied sign bits are cleared again
            if ( ( input0 & SIGN_BIT_MASK ) == 0 )
            {
                highBitsForFirst = (byte) ( input0 >> 2 );
            }
            else
            {
                // Example: byte 0xFF is -1, and -1 >> 2 is still -1 (0xFFFFFFFF). XOR with 0xC0
                // clears bits 6–7, and the byte cast keeps 0x3F = 63.
                highBitsForFirst = (byte) ( ( input0 >> 2 ) ^ 0xC0 );
            }
            if ( ( input1 & SIGN_BIT_MASK ) == 0 )
            {
                highBitsForSecond = (byte) ( input1 >> 4 );
            }
            else
            {
                highBitsForSecond = (byte) ( ( input1 >> 4 ) ^ 0xF0 );
            }
            if ( ( input2 & SIGN_BIT_MASK ) == 0 )
            {
                highBitsForThird = (byte) ( input2 >> 6 );
            }
            else
            {
                highBitsForThird = (byte) ( ( input2 >> 6 ) ^ 0xFC );
            }

            output[index++] = ENCODE_TABLE[highBitsForFirst];
            // Each middle character joins the low bits of one byte, moved up, with the high bits
            // of the next byte to make a 6-bit index.
            output[index++] = ENCODE_TABLE[( highBitsForSecond | ( lowBitsForFirst << 4 ) )];
            output[index++] = ENCODE_TABLE[( highBitsForThird | ( lowBitsForSecond << 2 ) )];
            // The low six bits of the third byte form the fourth character directly; the mask
            // makes them a non-negative index.
            output[index++] = ENCODE_TABLE[input2 & 0x3F];
        }

        if ( remainingBits == BITS_PER_BYTE )
        {
            byte input0 = (byte) ( buf[j] & 0xFF );
            byte lowBits0 = (byte) ( input0 & 3 );
            if ( ( input0 & SIGN_BIT_MASK ) == 0 )
            {
                highBitsForFirst = (byte) ( input0 >> 2 );
            }
            else
            {
                highBitsForFirst = (byte) ( ( input0 >> 2 ) ^ 0xC0 );
            }
            output[index++] = ENCODE_TABLE[highBitsForFirst];
            // A single leftover byte leaves 2 bits, placed at the top of a 6-bit index. Example:
            // 'M' (77) gives 77 >> 2 = 19 'T' and (77 & 3) << 4 = 16 'Q', so the result is "TQ==".
            output[index++] = ENCODE_TABLE[( lowBits0 << 4 )];
            output[index++] = PAD_CHAR;
            output[index++] = PAD_CHAR;
        }
        else if ( remainingBits == BITS_PER_GROUP_2 )
        {
            byte input0 = (byte) ( buf[j] & 0xFF );
            byte input1 = (byte) ( buf[j + 1] & 0xFF );
            byte lowBits1 = (byte) ( input1 & 0xF );
            byte lowBits0 = (byte) ( input0 & 3 );
            if ( ( input0 & SIGN_BIT_MASK ) == 0 )
            {
                highBitsForFirst = (byte) ( input0 >> 2 );
            }
            else
            {
                highBitsForFirst = (byte) ( ( input0 >> 2 ) ^ 0xC0 );
            }
            if ( ( input1 & SIGN_BIT_MASK ) == 0 )
            {
                highBitsForSecond = (byte) ( input1 >> 4 );
            }
            else
            {
                highBitsForSecond = (byte) ( ( input1 >> 4 ) ^ 0xF0 );
            }
            output[index++] = ENCODE_TABLE[highBitsForFirst];
            output[index++] = ENCODE_TABLE[( highBitsForSecond | ( lowBits0 << 4 ) )];
            // Two leftover bytes leave 4 bits for the third character. Example: "Ma" (77, 97)
            // gives 'T', (1 << 4) | 6 = 22 'W' and (97 & 0xF) << 2 = 4 'E', so the result is
            // "TWE=".
            output[index++] = ENCODE_TABLE[( lowBits1 << 2 )];
            output[index++] = PAD_CHAR;
        }

        return new String( output );
    }


    public static byte[] decode( String base64Data )
    {
        byte[] decodeBuf = null;

        if ( base64Data == null )
        {
            return null;
        }

        char[] base64DataBuf = base64Data.toCharArray();

        // The characters are compacted in place, and only the first base64DataLen entries are read
        // after this; e.g. "TQ=" has length 3 and is rejected just below.
        int base64DataLen = stripWhitespace( base64DataBuf );
        if ( ( base64DataLen % CHARS_PER_GROUP ) != 0 )
        {
            return null;
        }

        int numberQuadruple = base64DataLen / CHARS_PER_GROUP;

        // Empty or whitespace-only input decodes to an empty array rather than null.
        if ( numberQuadruple == 0 )
        {
            return new byte[0];
        }

        // The buffer is sized as if every group were full; a padded last group is copied into a
        // shorter array below.
        decodeBuf = new byte[numberQuadruple * 3];

        int i = 0, j = 0, index = 0;
        char ch0, ch1, ch2, ch3;
        byte b0, b1, b2, b3;
        // The loop stops one group short because only the last group may carry padding; afterwards
        // i equals numberQuadruple - 1, which the trimming below relies on.
        for ( i = 0 ; i < numberQuadruple - 1 ; i++ )
        {
            ch0 = base64DataBuf[j++];
            ch1 = base64DataBuf[j++];
            ch2 = base64DataBuf[j++];
            ch3 = base64DataBuf[j++];
            if ( !isBase64Char( ch0 ) || !isBase64Char( ch1 ) || !isBase64Char( ch2 ) || !isBase64Char( ch3 ) )
            {
                return null;
            }
            b0 = DECODE_TABLE[ch0];
            b1 = DECODE_TABLE[ch1];
            b2 = DECODE_TABLE[ch2];
            b3 = DECODE_TABLE[ch3];
            decodeBuf[index++] = (byte) ( b0 << 2 | b1 >> 4 );
            decodeBuf[index++] = (byte) ( ( b1 & 0xF ) << 4 | ( b2 >> 2 ) & 0xF );
            // Example "TWFu" gives values 19, 22, 5 and 46. The three bytes are 76|1 = 77 'M',
            // 96|1 = 97 'a', and 320|46 = 0x16E, which the cast cuts to 0x6E 'n'.
            decodeBuf[index++] = (byte) ( b2 << 6 | b3 );
        }

        ch0 = base64DataBuf[j++];
        ch1 = base64DataBuf[j++];

        if ( !isBase64Char( ch0 ) || !isBase64Char( ch1 ) )
        {
            return null;
        }

        b0 = DECODE_TABLE[ch0];
        b1 = DECODE_TABLE[ch1];

        ch2 = base64DataBuf[j++];
        ch3 = base64DataBuf[j++];

        if ( isBase64Char( ch2 ) && isBase64Char( ch3 ) )
        {
            b2 = DECODE_TABLE[ch2];
            b3 = DECODE_TABLE[ch3];
            decodeBuf[index++] = (byte) ( b0 << 2 | b1 >> 4 );
            decodeBuf[index++] = (byte) ( ( b1 & 0xF ) << 4 | ( b2 >> 2 ) & 0xF );
            decodeBuf[index++] = (byte) ( b2 << 6 | b3 );
            return decodeBuf;
        }
        else if ( isPadChar( ch2 ) && isPadChar( ch3 ) )
        {
            // With "xx==" only 8 bits are data, so the low 4 bits of the second character must be
            // zero: "TQ==" (Q=16) passes and "TR==" (R=17) returns null.
            if ( ( b1 & 0xF ) != 0 )
            {
                return null;
            }

            // Here index equals i*3, so the trimmed array holds the full groups plus one byte.
            byte[] lastTemp = new byte[i * 3 + 1];
            System.arraycopy( decodeBuf, 0, lastTemp, 0, i * 3 );
            lastTemp[index++] = (byte) ( b0 << 2 | b1 >> 4 );
            return lastTemp;
        }
        else if ( !isPadChar( ch2 ) && isPadChar( ch3 ) )
        {
            b2 = DECODE_TABLE[ch2];
            // With "xxx=" 16 bits are data, so the low 2 bits of the third character must be zero;
            // "TWE=" passes since E=4. A non-alphabet ch2 reads as -1, which also fails this test.
            if ( ( b2 & 3 ) != 0 )
            {
                return null;
            }
            byte[] lastTemp = new byte[i * 3 + 2];
            System.arraycopy( decodeBuf, 0, lastTemp, 0, i * 3 );
            lastTemp[index++] = (byte) ( b0 << 2 | b1 >> 4 );
            lastTemp[index++] = (byte) ( ( b1 & 0xF ) << 4 | ( b2 >> 2 ) & 0xF );
            return lastTemp;
        }
        // Any other arrangement of the last two characters, such as "TW=E", is rejected.
        return null;
    }


    /**
     * Shifts non-whitespace characters to the front of the given array and returns how many there
     * are; null gives 0.
     */
    private static int stripWhitespace( char data[] )
    {
        int newSize = 0;
        if ( data != null )
        {
            int size = data.length;
            for ( int i = 0, j = 0 ; i < size ; i++ )
            {
                if ( !isWhitespace( data[i] ) )
                {
                    data[j++] = data[i];
                    newSize++;
                }
            }
        }
        return newSize;
    }

}
