// Stand-in for the ad SDK's Ad: no registry serves that SDK here and no ad service is rebuilt.
package com.google.ads;

public interface Ad {
}
