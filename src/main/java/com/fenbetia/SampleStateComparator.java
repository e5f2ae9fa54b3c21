/*
 * Orders SampleState objects by ascending count; the raw Object overload casts both arguments and
 * delegates.
 */
package com.fenbetia;

import java.util.Comparator;

final class SampleStateComparator implements Comparator
{

   public int compare(SampleState lhs, SampleState rhs)
   {
      // Counts 3 and 5 give -2, placing lhs first.
      return lhs.count - rhs.count;
   }
   
   @Override
   public int compare(Object lhs, Object rhs)
   {
          return compare((SampleState) lhs, (SampleState) rhs);
   }

}
